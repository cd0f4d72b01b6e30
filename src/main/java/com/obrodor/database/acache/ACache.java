/*
 * Writes each value with Java serialization to its own file in the app's cache directory and reads
 * it back. The file's name comes from the key. A missing or unreadable file reads as null. A
 * failed write deletes the file.
 */
package com.obrodor.database.acache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * File cache of Serializable objects, one file per key under the app's cache directory.
 */
public class ACache {

    /**
     * Every instance from get() points at the same directory, so any of them sees the others'
     * entries.
     */
    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        // Creates the directory if it is missing; an existing one is left as it is.
        mDir.mkdirs();
    }

    public static ACache get(Context context) {
        // Builds a fresh instance on every call; only the directory holds the state.
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    private File file(String key) {
        // The file name is the key's hashCode as decimal text, so "abc" becomes the file 96354.
        return new File(mDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, Serializable value) {
        // Recreates the directory in case the cache was cleared since construction.
        mDir.mkdirs();
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)));
            try {
                out.writeObject(value);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Any failure, such as a value that can't be serialized, deletes the file, so no
            // half-written entry is left behind.
            remove(key);
        }
    }

    /**
     * The stored object, or null when there is none or it can't be read.
     */
    public Object getAsObject(String key) {
        File f = file(key);
        // A missing file returns null without opening a stream.
        if (!f.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A corrupt file, or a stored class that no longer matches, also returns null.
            return null;
        }
    }

    public boolean remove(String key) {
        // False when there was no file to delete.
        return file(key).delete();
    }
}
