/*
 * Builds the four welcome pages in code for a ViewPager and sends the user onward from the last
 * one. Each page is a RelativeLayout holding an icon and two lines of text, taken from string
 * arrays by page index. Pages 0 to 2 add a slide image at the bottom, and page 3 adds a button
 * whose click calls goNext. Created pages are cached by position and re-added rather than rebuilt.
 * Sizes are scaled from a 1280-pixel-high design to the real screen height.
 */
package com.obrodor.modules.welcome.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.lib.C;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.home.HomeActivity;
import com.obrodor.modules.login.LoginFirstPageActivity;
import com.obrodor.utils.Constants;
import com.obrodor.utils.ViewUtils;

public class WelcomeAdapter extends PagerAdapter {

    /**
     * One icon per page; its length must match getCount.
     */
    private static final int[] ICONS = new int[] {
            R.drawable.ic_welcome_1,
            R.drawable.ic_welcome_2,
            R.drawable.ic_welcome_3,
            R.drawable.ic_welcome_4,
    };

    /**
     * Bottom images for pages 0 to 2 only; page 3 shows the button instead.
     */
    private static final int[] SLIDES = new int[]{
            R.drawable.ic_slide_1,
            R.drawable.ic_slide_2,
            R.drawable.ic_slide_3,
    };

    /**
     * Views by position. destroyItem only detaches a view, so its entry stays here and the same
     * view is re-added later.
     */
    private SparseArray<View> mCaches = new SparseArray<>();
    private BaseActivity mActy;
    /**
     * True when opened from settings; goNext then only closes the screen.
     */
    private boolean mIsFromSetting;

    public WelcomeAdapter(BaseActivity acty, boolean isFromSetting) {
        this.mActy = acty;
        this.mIsFromSetting = isFromSetting;
    }


    @Override
    public int getCount() {
        // Fixed at four pages, matching ICONS and the entries read from R.array.welcome_1 and
        // welcome_2, which need at least four items each.
        return 4;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses the cached view for this position, so each page is built at most once per
        // adapter.
        View v = mCaches.get(position, null);
        if (v == null) {
            v = createView(position, container.getContext());
            mCaches.append(position, v);
        }

        container.addView(v);
        return v;
    }

    private View createView(int position, Context context) {
        RelativeLayout layout = new RelativeLayout(context);
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        int defaultHeight = 1280;
        // Scale against a 1280-pixel design height. On a 1920-pixel screen the scale is 1.5, so
        // topMargin is 300, the icon is 738 pixels square and the gap below it is 228.
        float scale = ((float) screenHeight) / defaultHeight;

        int topMargin = (int) (200 * scale);
        int imgWidth = (int) (492 * scale);
        int imgBottomMargin = (int) (152 * scale);

        ImageView icon = new ImageView(context);
        // Generated ids let the RelativeLayout BELOW rules chain the first text under the icon and
        // the second under the first.
        icon.setId(ViewUtils.generateViewId());
        icon.setImageResource(ICONS[position]);
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
        imgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        imgLayoutParams.topMargin = topMargin;
        layout.addView(icon, imgLayoutParams);

        TextView text1 = new TextView(context);
        text1.setId(ViewUtils.generateViewId());
        text1.setTextSize(27);
        text1.setTextColor(0xFF333333);
        text1.setText(context.getResources().getStringArray(R.array.welcome_1)[position]);
        RelativeLayout.LayoutParams t1LayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        t1LayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        t1LayoutParams.addRule(RelativeLayout.BELOW, icon.getId());
        t1LayoutParams.topMargin = imgBottomMargin;
        layout.addView(text1, t1LayoutParams);

        TextView text2 = new TextView(context);
        text2.setId(ViewUtils.generateViewId());
        text2.setTextSize(15);
        text2.setTextColor(0xFF82878A);
        text2.setText(context.getResources().getStringArray(R.array.welcome_2)[position]);
        RelativeLayout.LayoutParams t2Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        t2Params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        t2Params.addRule(RelativeLayout.BELOW, text1.getId());
        t2Params.topMargin = Tools.dip2px(context, 15);
        layout.addView(text2, t2Params);
        // Pages 0 to 2 get a slide image 70 by 10 dp, kept 100 scaled pixels above the bottom;
        // only page 3 gets the button.
        if (position != 3) {
            ImageView slide = new ImageView(context);
            slide.setImageResource(SLIDES[position]);
            RelativeLayout.LayoutParams slideLayoutParams = new RelativeLayout.LayoutParams(Tools.dip2px(context, 70),
                    Tools.dip2px(context, 10));
            slideLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            slideLayoutParams.bottomMargin = (int) (100 * scale);
            slideLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.addView(slide, slideLayoutParams);
        } else {
            // A full-size layout placed below the second text, so the centred button sits in the
            // space left under it.
            RelativeLayout goLayout = new RelativeLayout(mActy);
            RelativeLayout.LayoutParams goLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            goLayoutLayoutParams.addRule(RelativeLayout.BELOW, text2.getId());
            layout.addView(goLayout, goLayoutLayoutParams);

            TextView go = new TextView(context);
            go.setTextSize(19);
            ColorStateList csl = C.get().getResources().getColorStateList(R.drawable.selector_welcome_text);
            go.setTextColor(csl);
            go.setBackgroundResource(R.drawable.selector_welcome_btn);
            go.setGravity(Gravity.CENTER);
            go.setText(R.string.go_app);
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goNext();
                }
            });
            // The button is 420 by 100 on a 720-pixel-wide design. Multiplying before dividing
            // keeps integer precision, so a 1080-pixel screen gives 630 by 150.
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            RelativeLayout.LayoutParams goLayoutParams = new RelativeLayout.LayoutParams(screenWidth * 420 / 720,
                    screenWidth * 100 / 720);
            goLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            goLayout.addView(go, goLayoutParams);
        }
        return layout;
    }

    /**
     * Opened from settings, the screen just closes and returns to the caller. Otherwise the stored
     * login flag picks either the home screen, with home target 0 and reorder-to-front, or the
     * first login page, and the welcome screen then finishes.
     */
    private void goNext() {
        if (mIsFromSetting) {
            mActy.finish();
        } else {
            boolean isLogin = PreferenceHelper.getBoolean(Constants.REFERENCE_IF_LOGIN, false);
            if (isLogin) {
                Intent goMain = new Intent(mActy, HomeActivity.class);
                goMain.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                goMain.putExtra(Constants.BUNDLE_KEY_HOME_TARGET, 0);
                mActy.startActivity(goMain);
            } else {
                Intent goLogin = new Intent(mActy, LoginFirstPageActivity.class);
                mActy.startActivity(goLogin);
            }
            mActy.finish();
        }
    }
}
