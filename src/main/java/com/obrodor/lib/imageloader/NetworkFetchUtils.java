/*
 * Streams the URL's response straight into the image's disk cache file in 2 KB chunks, updating
 * ProgressRecorder as bytes arrive, then decodes the finished file. The done flag is set only
 * after the whole stream has been copied. Any IOException leaves it false, so the file is deleted
 * and null is returned. The work blocks on the network, so it has to run off the main thread.
 */
package com.obrodor.lib.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obrodor.lib.utils.FileUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an image on the calling (background) thread into its disk cache file, recording the
 * progress.
 */
public class NetworkFetchUtils {

	/**
	 * The downloaded bitmap; null when the download fails (its partial file is removed).
	 */
	public static Bitmap fetch(String url) {
		File file = FileUtils.getImageCache(url);
		HttpURLConnection conn = null;
		InputStream in = null;
		OutputStream out = null;
		boolean done = false;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// This is -1 when the server sends no length; in that case no fraction is recorded
			// until the final 1.0.
			int length = conn.getContentLength();
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buff = new byte[2048];
			int total = 0;
			int read;
			while ((read = in.read(buff)) != -1) {
				out.write(buff, 0, read);
				total += read;
				if (length > 0) {
					// Example: with a length of 10000, after 4096 bytes the recorded progress is
					// 0.4096.
					ProgressRecorder.getInstance().setProgress(url, (float) total / length);
				}
			}
			// Reached only when read returns -1, so an exception partway through the copy leaves
			// done false.
			done = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The streams are closed in finally, so the file is already closed before a failed one
			// is deleted below.
			close(in);
			close(out);
			if (conn != null) {
				conn.disconnect();
			}
		}
		if (!done) {
			// The partial file is removed so that DiskCacheUtils never finds it later.
			file.delete();
			return null;
		}
		// 1.0 is recorded only on success; a failed load keeps the last fraction written.
		ProgressRecorder.getInstance().setProgress(url, 1.0F);
		// This can still be null when the downloaded bytes are not a decodable image.
		return BitmapFactory.decodeFile(file.getPath());
	}

	/**
	 * Closes quietly, only logging an IOException, so closing one stream can't stop the others
	 * from closing.
	 */
	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
