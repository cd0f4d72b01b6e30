/*
 * Builds a vertical, horizontally centred column of views from a RecommendMedia. setData first
 * splits the content text at each image key into ordered text and image segments. It then appends
 * an optional banner, an optional title, a transparent spacer and one TextView or lazily loaded
 * image per segment. The banner and every image share the width contentWidth, fixed in initView
 * from the screen width, and take their heights from their aspect ratio. Views are only appended,
 * so each setData call adds to what earlier calls built.
 */
package com.obrodor.modules.recommend.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.lib.L;
import com.obrodor.lib.collections.Lists;
import com.obrodor.lib.utils.Tools;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.modules.recommend.bean.ContentImg;
import com.obrodor.modules.recommend.bean.RecommendMedia;

import java.util.List;
import java.util.regex.Pattern;

public class RecommendMediaView extends LinearLayout {

    /**
     * Pixel width of the banner and of each image, set once in initView.
     */
    private int contentWidth;

    public RecommendMediaView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Screen width minus Tools.dip2px(context, 42); if that call returns 126 on a 1080-pixel
        // screen, contentWidth is 954.
        contentWidth = metrics.widthPixels - Tools.dip2px
                (context, 42);
    }

    public void setData(RecommendMedia recommendMedia) {
        // Parsing runs before any view is added; the banner, when its flag is set, goes above the
        // title.
        List<Segment> segments = parseSegments(recommendMedia.content, recommendMedia.contentImgs);
        L.d("size: " + segments.size());
        if (recommendMedia.isShowBanner) addBanner(recommendMedia.banner);
        if (recommendMedia.isShowName) addTitle(recommendMedia.name);
        addSegments(segments);
    }

    private void addTitle(String name) {
        TextView titleText = new TextView(getContext());
        titleText.setTextSize(16);
        titleText.setTextColor(0xff000101);
        titleText.setText(name);
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        lp.topMargin = Tools.dip2px(getContext(), 20);
        lp.leftMargin = Tools.dip2px(getContext(), 14);
        lp.rightMargin = Tools.dip2px(getContext(), 14);
        addView(titleText, lp);
    }

    private void addBanner(String bannerUrl) {
        BasicLazyLoadImageView imageView = new BasicLazyLoadImageView(getContext());
        imageView.setBackgroundResource(R.drawable.bmp_recommends_img_back);
        // Keeps a 322:720 height-to-width ratio; at contentWidth 954, 322 * 954 / 720 gives 426
        // after integer division.
        int bannerHeight = 322 * contentWidth / 720;
        LayoutParams bannerParams = new LayoutParams(contentWidth, bannerHeight);
        bannerParams.leftMargin = Tools.dip2px(getContext(), 14);
        bannerParams.rightMargin = Tools.dip2px(getContext(), 14);
        bannerParams.topMargin = Tools.dip2px(getContext(), 15);
        addView(imageView, bannerParams);
        imageView.requestDisplayURL(bannerUrl);
    }

    private void addText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(13);

        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams
                .WRAP_CONTENT);
        textParams.leftMargin = Tools.dip2px(getContext(), 14);
        textParams.rightMargin = Tools.dip2px(getContext(), 14);
        addView(textView, textParams);
    }

    private void addImage(Segment segment) {
        BasicLazyLoadImageView imageView;
        LayoutParams imageParams;
        // A zero width or height means the size is unknown: the height cannot be worked out here,
        // and scaleHeight would divide by zero.
        if (segment.width == 0 || segment.height == 0) {
            // size unknown: adjust the height once the bitmap has loaded
            imageView = new BasicLazyLoadImageView(getContext()) {
                @Override
                public void setImageBitmap(Bitmap bitmap, String url) {
                    int w = bitmap.getWidth();
                    int h = bitmap.getHeight();
                    L.d("w" + w);
                    L.d("h" + h);
                    // For a 600 by 400 bitmap at contentWidth 954: 954 * 400 / 600 = 636.
                    int scaledHeight = scaleHeight(w, h);
                    ViewGroup.LayoutParams layoutParams = getLayoutParams();
                    // The params set before the request are changed and set again, so the view
                    // lays out at the bitmap's height before super shows it.
                    layoutParams.height = scaledHeight;
                    setLayoutParams(layoutParams);
                    super.setImageBitmap(bitmap, url);
                }
            };
            imageParams = new LayoutParams(contentWidth, ViewGroup.LayoutParams
                    .WRAP_CONTENT);
        } else {
            imageView = new BasicLazyLoadImageView(getContext());
            int scaledHeight = scaleHeight(segment.width, segment.height);
            imageParams = new LayoutParams(contentWidth, scaledHeight);
        }
        imageView.setBackgroundResource(R.drawable.bmp_recommends_img_back);
        imageParams.leftMargin = Tools.dip2px(getContext(), 14);
        imageParams.rightMargin = Tools.dip2px(getContext(), 14);
        // Set before requestDisplayURL so the override above finds params to resize; addView keeps
        // them. For image segments, text holds the url.
        imageView.setLayoutParams(imageParams);
        imageView.requestDisplayURL(segment.text);
        L.d(segment.text);
        addView(imageView);
    }

    /**
     * Parsed content piece: text segments carry their string; image segments put the url in text,
     * with width and height where 0 means unknown.
     */
    private static class Segment {
        private static final int TYPE_TEXT = 0;
        private static final int TYPE_IMAGE = 1;

        private int type;
        private String text;
        private int width;
        private int height;

        private static Segment createText(String text) {
            Segment segment = new Segment();
            segment.type = TYPE_TEXT;
            segment.text = text;
            return segment;
        }

        private static Segment createImage(String text, int width, int height) {
            Segment segment = new Segment();
            segment.type = TYPE_IMAGE;
            segment.text = text;
            segment.width = width;
            segment.height = height;
            return segment;
        }
    }

    // splits the content at each image key into text and image segments
    private List<Segment> parseSegments(String content, List<ContentImg> contentImgs) {
        List<Segment> segments = Lists.newArrayList();
        // No images: the whole content becomes one text segment, even when it is null or empty.
        if (contentImgs == null || contentImgs.size() == 0) {
            segments.add(Segment.createText(content));
        } else {
            // Each key is looked for, in list order, in what remains after the previous cut, so a
            // key found only earlier is skipped along with its image; content must not be null
            // here. Example: "A#1B#2" with keys #1, #2 gives text A and image 1, then the rest
            // "B#2" ends with #2, giving text B and image 2.
            for (int i = 0; i < contentImgs.size(); i++) {
                ContentImg contentImg = contentImgs.get(i);
                if (content.contains(contentImg.key)) {
                    // Cut at the first occurrence of the key, taken as plain text: texts[0] is
                    // before it and texts[1] the rest.
                    String[] texts = content.split(Pattern.quote(contentImg.key), 2);
                    L.d("key", contentImg.key);
                    L.d("0", texts[0]);
                    if (texts.length > 1) L.d("1", texts[1]);

                    // startsWith is tested before endsWith, so a rest equal to the key takes this
                    // branch, and for the last key an empty text segment follows the image.
                    if (content.startsWith(contentImg.key)) {
                        L.i("start");
                        segments.add(Segment.createImage(contentImg.url, contentImg.width,
                                contentImg.height));
                        content = texts[1];
                        if (i == contentImgs.size() - 1) {
                            segments.add(Segment.createText(content));
                            break;
                        }
                    } else if (content.endsWith(contentImg.key)) {
                        // A key ending the rest stops the loop, so keys after it in the list are
                        // not looked at.
                        L.i("end");
                        segments.add(Segment.createText(texts[0]));
                        segments.add(Segment.createImage(contentImg.url, contentImg.width,
                                contentImg.height));
                        break;
                    } else {
                        // Key in the middle: the text after it is kept for the next key, or closes
                        // the content when this key is the last.
                        L.i("normal");
                        segments.add(Segment.createText(texts[0]));
                        segments.add(Segment.createImage(contentImg.url, contentImg.width,
                                contentImg.height));
                        content = texts[1];
                        if (i == contentImgs.size() - 1) {
                            segments.add(Segment.createText(content));
                            break;
                        }
                    }
                } else if (i == contentImgs.size() - 1) {
                    // the last key is not in the rest: the rest closes the content
                    segments.add(Segment.createText(content));
                }
            }
        }
        return segments;
    }

    private int scaleHeight(int w, int h) {
        // Height for the width contentWidth keeping w:h, rounded down by integer division; w must
        // not be 0.
        return contentWidth * h / w;
    }

    private void addSegments(List<Segment> segments) {
        // A transparent spacer of Tools.dip2px(15) height sits between the header views and the
        // segments.
        View view = new View(getContext());
        view.setBackgroundColor(Color.TRANSPARENT);
        LayoutParams viewParams = new LayoutParams(LayoutParams.MATCH_PARENT, Tools.dip2px
                (getContext(), 15));
        addView(view, viewParams);
        for (int i = 0; i < segments.size(); i++) {
            Segment segment = segments.get(i);
            // Segments are added in parse order; a type other than the two constants adds no view.
            if (segment.type == Segment.TYPE_TEXT) {
                addText(segment.text);
            } else if (segment.type == Segment.TYPE_IMAGE) {
                addImage(segment);
            }
        }
    }
}
