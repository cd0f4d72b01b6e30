/*
 * Loads a contact's photo as a Bitmap by parsing the last path segment of the URL as a numeric
 * contact id, building the contact's content URI from it, and decoding the photo stream that the
 * content resolver opens.
 */
package com.obrodor.lib.imageloader.task;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;

import java.io.IOException;
import java.io.InputStream;

import com.obrodor.lib.C;
import com.obrodor.lib.imageloader.ImageLoadTask;

public class ImageContactLoadTask extends ImageLoadTask{

	public ImageContactLoadTask(Handler handler, String url) {
		super(handler, url);
	}

	@Override
	protected Bitmap load(String url) {
		Uri uri = Uri.parse(url);
		long contactId = Long.parseLong(uri.getLastPathSegment());
		Uri contactUri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, contactId);
		InputStream in = ContactsContract.Contacts
				.openContactPhotoInputStream(C.get().getContentResolver(),
						contactUri);
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}
}
