package com.obrodor.lib.imageloader.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.Locale;
import java.util.UUID;

public class ContactImageView extends BasicLazyLoadImageView {

	private String mId = UUID.randomUUID().toString();

	public ContactImageView(Context context) {
		super(context);

	}

	public ContactImageView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	/**
	 * 加载
	 * 
	 */
	public void requestContactImage(String contactId, final int resourceId) {
		// The default is set before branching, so either branch has the resource's image
		// available.
		setDefaultResource(resourceId);
		if (TextUtils.isEmpty(contactId) || "0".equals(contactId)) {
			useDefaultBitmap();
		} else {
			String contactUrl = String.format(Locale.ENGLISH, "photo://contact/%s",
					contactId);
			requestDisplayURL(contactUrl);
		}
	}

	public void reqeustImageResource(final int resourceId) {
		// Both URLs are cleared so no earlier request still counts as the one this view wants or
		// shows.
		targetUrl = null;
		currentUrl = null;
		setDefaultResource(resourceId);
		useDefaultBitmap();
	}

}
