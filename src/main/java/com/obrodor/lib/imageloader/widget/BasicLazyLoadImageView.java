/*
 * requestDisplayURL drives loading. It records the URL as targetUrl and shows a picture straight
 * from the shared MemoryCache when one is there. Otherwise it shows the default picture and queues
 * a Volley ImageRequest on a queue shared by all instances. Answers are cached by URL but shown
 * only while their URL is still targetUrl, so a view reused for another URL ignores late answers.
 * currentUrl marks what is on screen, so a repeated request for it returns at once. Subclasses can
 * change which URLs count as wanted by overriding setImageBitmapIfNeeds and isUrlNeeded.
 */
package com.obrodor.lib.imageloader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.obrodor.lib.C;
import com.obrodor.lib.R;
import com.obrodor.lib.imageloader.MemoryCache;
import com.obrodor.utils.CircleBitmapMaker;

/**
 * ImageView that loads its picture from a URL in the background and shows the default image
 * (attribute defaultSrc, or setDefaultResource) until it arrives. A URL with circle=true is shown
 * cropped to a circle.
 */
public class BasicLazyLoadImageView extends ImageView {

    /**
     * Created on the first network request and then shared by every instance.
     */
    private static RequestQueue sQueue;
    /**
     * The same object as MemoryCache.getInstance(), so pictures loaded here are visible to other
     * MemoryCache users.
     */
    private static final LruCache<String, Bitmap> sCache = MemoryCache.getInstance();

    protected int mDefaultResource;
    /** The URL asked for last. */
    protected String targetUrl;
    /** The URL whose picture is shown. */
    protected String currentUrl;
    private OnBitmapLoadedCallback mOnBitmapLoadedCallback;

    /** Told of each picture shown from a URL, and of null when a load fails. */
    public interface OnBitmapLoadedCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public BasicLazyLoadImageView(Context context) {
        super(context);
    }

    public BasicLazyLoadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads defaultSrc; the one-argument constructor starts with no
        // default.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LazyLoadImageView);
        int res = a.getResourceId(R.styleable.LazyLoadImageView_defaultSrc, 0);
        a.recycle();
        if (res != 0) {
            setDefaultResource(res);
            useDefaultBitmap();
        }
    }

    public void setDefaultResource(int resid) {
        mDefaultResource = resid;
    }

    public void useDefaultBitmap() {
        // Cleared so that a later request for the URL that was shown loads it again instead of
        // returning early.
        currentUrl = null;
        if (mDefaultResource != 0) {
            setImageResource(mDefaultResource);
        } else {
            setImageDrawable(null);
        }
    }

    public void setImageBitmap(Bitmap bm, String url) {
        currentUrl = url;
        // Calls the plain ImageView overload; this one adds the URL record and the callback.
        setImageBitmap(bm);
        if (mOnBitmapLoadedCallback != null) {
            // Runs for every URL picture shown, including pictures taken straight from the cache.
            mOnBitmapLoadedCallback.onBitmapLoaded(bm);
        }
    }

    public void setOnBitmapLoadedCallback(OnBitmapLoadedCallback callback) {
        mOnBitmapLoadedCallback = callback;
    }

    /**
     * Shows a picture that arrived for url if the view still wants it (by default: url is the one
     * asked for last); false when it doesn't.
     */
    public boolean setImageBitmapIfNeeds(Bitmap bm, String url) {
        if (!url.equals(targetUrl)) {
            return false;
        }
        // Example: the view asks for A, then for B. When A's answer arrives, targetUrl is B, so A
        // is cached but not shown.
        setImageBitmap(bm, url);
        return true;
    }

    /** Whether a load of url still concerns the view (by default: url is the one asked for last). */
    public boolean isUrlNeeded(String url) {
        return url.equals(targetUrl);
    }

    public void setImageDrawable(Drawable drawable, String url) {
        currentUrl = url;
        // Unlike setImageBitmap(bm, url), this does not notify the callback.
        setImageDrawable(drawable);
    }

    public void requestDisplayURL(final String url) {
        // Recorded first, so answers to earlier requests are dropped from now on, even when this
        // call returns early.
        targetUrl = url;
        if (TextUtils.isEmpty(url)) {
            useDefaultBitmap();
            return;
        }
        // The URL is already on screen, so there is no reload and no callback.
        if (url.equals(currentUrl)) {
            return;
        }
        Bitmap cached = sCache.get(url);
        if (cached != null) {
            // targetUrl was just set to url, so this always shows the cached picture.
            setImageBitmapIfNeeds(cached, url);
            return;
        }
        // Shows a placeholder while loading and also clears currentUrl.
        useDefaultBitmap();
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(C.get());
        }
        // Volley delivers both listeners on the main thread, so they may touch the view directly.
        sQueue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                // A query parameter circle=true asks for a round crop. The cropped bitmap is what
                // gets cached, under the same URL.
                if ("true".equals(Uri.parse(url).getQueryParameter("circle"))) {
                    bitmap = CircleBitmapMaker.getCircleBitmap(C.get(), bitmap);
                }
                // Cached even when the view no longer wants this URL, so a later request finds it
                // in memory.
                sCache.put(url, bitmap);
                setImageBitmapIfNeeds(bitmap, url);
            }
        }, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error for a URL the view has moved on from stays silent; the default picture
                // stays on screen either way.
                if (isUrlNeeded(url) && mOnBitmapLoadedCallback != null) {
                    mOnBitmapLoadedCallback.onBitmapLoaded(null);
                }
            }
        }));
    }
}
