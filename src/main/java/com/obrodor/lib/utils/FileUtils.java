/*
 * Resolves app-specific external directories by type and maps an image URL to a cache file inside
 * the "image" directory.
 */
package com.obrodor.lib.utils;

import com.obrodor.lib.C;

import java.io.File;

import org.apache.commons.codec.digest.DigestUtils;

public class FileUtils {

    public static final String EX_IMAGE = "image";
    public static final String EX_VIDEO = "video";
    public static final String EX_AUDIO = "audio";
    public static final String EX_CAMERA = "camera";

    /**
     * Names the file by the 32-character MD5 hex of the URL, so the same URL always maps to the
     * same path; the file itself is not created here.
     */
    public static File getImageCache(String url) {
        return new File(getExFileDir(EX_IMAGE), DigestUtils.md5Hex(url));
    }

    public static File getExCacheDir() {
        return C.get().getExternalCacheDir();
    }

    public static File getExFileDir(String type) {
        return C.get().getExternalFilesDir(type);
    }

}
