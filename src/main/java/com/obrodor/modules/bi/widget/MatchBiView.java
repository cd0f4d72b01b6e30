/*
 * Shows a star-rating image and two hint lines for one position's match score. The constructor
 * lays out the image and hints, then registers with a BiDelegate; onShow asks it to load until a
 * result has arrived, and onBiMatchScoreLoad turns the star string into an IMGRESIDS index, picks
 * the hint texts and sets the ratio line.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseBiView;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.bi.BiDelegate;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.ViewUtils;

import java.math.BigDecimal;

public class MatchBiView extends BaseBiView implements BiDelegate.OnBiMatchScoreLoadListener {
    private static final int DEFAULT_STAR_TOP_MARGIN = 275;
    private static final int DEFAULT_STAR_WIDTH = 572;
    private static final int DEFAULT_STAR_HEIGHT = 212;
    /**
     * Eleven images indexed 0 to 10 by getPoint(String), whose index is twice the star value.
     */
    private static final int[] IMGRESIDS = {R.drawable.bmp_00, R.drawable.bmp_05, R.drawable.bmp_10, R.drawable.bmp_15, R.drawable.bmp_20
            , R.drawable.bmp_25, R.drawable.bmp_30, R.drawable.bmp_35, R.drawable.bmp_40, R.drawable.bmp_45, R.drawable.bmp_50};
    private ImageView mPointsView;
    private TextView mHint1;
    private TextView mHint2;
    private BiDelegate mDelegate;
    private boolean mHasLoadData = false;
    private float mScale;
    private int mScreenWidth;
    private int mScreenHeight;

    public MatchBiView(BaseActivity context) {
        super(context);
        initViews(context);
        mDelegate = new BiDelegate(context);
        mDelegate.setOnBiMatchScoreLoadListener(this);
    }

    private void initViews(Context context) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        //stars
        mScale = mScreenWidth / 720f;
        int width = (int) (mScale * DEFAULT_STAR_WIDTH);
        int height = (int) (mScale * DEFAULT_STAR_HEIGHT);
        mPointsView = new ImageView(context);
        mPointsView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(width, height);
        layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.topMargin = (mScreenHeight * DEFAULT_STAR_TOP_MARGIN) / 1280;
        addContentView(mPointsView, layout);
        //hint1
        mHint1 = obtainTextView(context);
        RelativeLayout.LayoutParams layout1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        layout1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout1.bottomMargin = ((mScreenHeight * 115) / 1280);
        addContentView(mHint1, layout1);
        //hint2
        mHint2 = obtainTextView(context);
        RelativeLayout.LayoutParams layout2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // hint2 is anchored above hint1 through hint1's generated id, so hint1 must be created
        // first.
        layout2.addRule(RelativeLayout.ABOVE, mHint1.getId());
        layout2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout2.bottomMargin = Tools.dip2px(context, 8);
        addContentView(mHint2, layout2);
    }

    private TextView obtainTextView(Context context) {
        TextView ret = new TextView(context);
        ret.setId(ViewUtils.generateViewId());
        ret.setTextSize(15);
        ret.setTextColor(getResources().getColor(R.color.text_color_gray));
        ret.setPadding(Tools.dip2px(getContext(), 15), 0, Tools.dip2px(getContext(), 15), 0);
        ret.setGravity(Gravity.CENTER);
        return ret;
    }

    @Override
    public void onPageChanged() {

    }

    @Override
    public void onShow(String positionId) {
        // The flag is set only in onBiMatchScoreLoad, so after a result arrives later shows send
        // no request.
        if (!mHasLoadData) {
            mDelegate.loadMatchScore(positionId);
        }
    }

    @Override
    public void onAnimationFinish() {

    }

    /**
     * Buckets an integer into 1 to 10: below 8 gives 1, 8 to 12 gives 2, 13 to 17 gives 3, then
     * steps of 8 until 66 and above gives 10; it never returns 0.
     */
    private int getPoint(int p) {
        if (p < 8) {
            return 1;
        } else if (p < 13) {
            return 2;
        } else if (p < 18) {
            return 3;
        } else if (p < 26) {
            return 4;
        } else if (p < 34) {
            return 5;
        } else if (p < 42) {
            return 6;
        } else if (p < 50) {
            return 7;
        } else if (p < 58) {
            return 8;
        } else if (p < 66) {
            return 9;
        } else {
            return 10;
        }
    }

    /**
     * Returns twice the star value, truncated and capped at 10: "3.5" gives 35 / 5 = 7 and "6"
     * gives 12, capped to 10. An empty string counts as "0.5", giving 1; a non-numeric string
     * makes BigDecimal throw.
     */
    private int getPoint(String p) {
        if (TextUtils.isEmpty(p)) {
            p = "0.5";
        }
        BigDecimal bd = new BigDecimal(p);
        double v = bd.doubleValue();
        int value = (int) (10 * v);
        int ret = value / 5;
        if (ret > 10) {
            ret = 10;
        }
        return ret;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onBiMatchScoreLoad(String score, String ratio, String star) {
        mHasLoadData = true;
        int point = getPoint(star);
        mPointsView.setImageResource(IMGRESIDS[point]);
        // Index 1 gets its own half-star hint; other even indexes pass point / 2 to match_hint_2
        // and odd ones pass the truncated half to match_hint_1, so 7 passes 3. Index 0 is even and
        // passes 0.
        if (point == 1) {
            mHint2.setText(StringUtil.getHighLightString(R.string.match_hint_3, getResources().getString(R.string.match_bi_half)));
        } else if (point % 2 == 0) {
            mHint2.setText(StringUtil.getHighLightString(R.string.match_hint_2, String.valueOf(point / 2)));
        } else if (point % 2 == 1) {
            mHint2.setText(StringUtil.getHighLightString(R.string.match_hint_1, String.valueOf(point / 2)));
        }
        // Hint1 appears only for a positive ratio; a non-numeric ratio throws here.
        if (!TextUtils.isEmpty(ratio)) {
            BigDecimal bd = new BigDecimal(ratio);
            if (bd.compareTo(BigDecimal.ZERO) > 0) {
                mHint1.setText(StringUtil.getHighLightString(R.string.match_percent, ratio + "%"));
            }
        }
    }
}
