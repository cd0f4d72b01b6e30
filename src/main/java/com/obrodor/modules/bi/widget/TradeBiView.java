/*
 * Builds a page that shows the top three trade names for a position as three overlapping circles
 * of different sizes, a row of labels and, when there is a match, a pointer bubble beside the
 * matched circle. The constructor works out scale factors against a 720x1280 reference screen and
 * builds the title, label row and two text lines. onShow asks the delegate to load data until a
 * result has arrived. The delegate calls onBiTradeInfoLoad, which fills the title and labels and
 * then calls fillCircles. fillCircles adds the circles in an order that depends on which name
 * matched, then anchors the pointer to the circle view stored by the add methods.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseBiView;
import com.obrodor.lib.collections.Lists;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.bi.BiDelegate;
import com.obrodor.modules.bi.bean.BiTopName;
import com.obrodor.modules.bi.bean.BiTradeResult;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.ViewUtils;

import java.util.List;

public class TradeBiView extends BaseBiView implements BiDelegate.OnBiTradeInfoLoadListener {

    /**
     * Icons for the labels, matched to top names by index; its length caps the label row at three
     * entries.
     */
    private final static int[] LABELRESIDS = new int[] {
            R.drawable.ic_bi_purple, R.drawable.ic_bi_blue, R.drawable.ic_bi_green
    };
    // 默认宽度
    private static final int DEFAULT_SCREEN_WIDTH = 720;

    // 默认高度
    private static final int DEFAULT_SCREEN_HEIGHT = 1280;
    // 大圆的宽度
    private static final int BIG_CIRCLE_WIDTH = 267;
    /**
     * Circle sizes are in reference pixels and are multiplied by mWidthScale for both width and
     * height, so circles stay square on any aspect ratio.
     */
    private static final int MIDDLE_CIRCLE_WIDTH = 235;
    private static final int SMALL_CIRLE_WIDTH = 185;

    /**
     * Set only when a result arrives, so calls to onShow made while a request is still pending
     * each send another request.
     */
    private boolean mHasLoadData = false;
    private BiDelegate mDelegate;
    private TextView mBiTitle;
    private BiLabelView mBiLabelView;
    private TextView mTradeDes;
    private TextView mTradePerent;
    /**
     * Circle containers set by the add methods; fillCircles reads their ids to anchor the pointer,
     * so each must be added before the pointer in the same branch.
     */
    private View big;
    private View middle;
    private View small;
    private TextView mPointer;
    private RelativeLayout mPointerLayout;
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Screen size divided by the reference size; on a 1080x1920 screen both are 1.5, so a
     * reference margin of 238 becomes 357 px.
     */
    private float mWidthScale;
    private float mHeightScale;

    public TradeBiView(BaseActivity context) {
        super(context);
        mDelegate = new BiDelegate(context);
        mDelegate.setOnBiTradeInfoLoadListener(this);
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        // Multiplying by 1.0f forces float division; integer division would give 1 for 1080 / 720
        // and drop the fraction.
        mWidthScale = mScreenWidth / (DEFAULT_SCREEN_WIDTH * 1.0f);
        mHeightScale = mScreenHeight / (DEFAULT_SCREEN_HEIGHT * 1.0f);
        initViews(context);
    }

    private void initViews(Context context) {

        mBiTitle = new TextView(context);
        mBiTitle.setId(ViewUtils.generateViewId());
        mBiTitle.setTextSize(15);
        mBiTitle.setTextColor(getResources().getColor(R.color.text_color_gray));
        RelativeLayout.LayoutParams biTitleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        biTitleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        biTitleLayoutParams.addRule(RelativeLayout.ALIGN_TOP);
        biTitleLayoutParams.topMargin = Tools.dip2px(context, 20);
        biTitleLayoutParams.leftMargin = Tools.dip2px(context, 15);
        addContentView(mBiTitle, biTitleLayoutParams);

        mBiLabelView = new BiLabelView(context);
        mBiLabelView.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams labelViewLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The label row sits under the title, and all three circles are later placed below this
        // row.
        labelViewLayoutParams.addRule(RelativeLayout.BELOW, mBiTitle.getId());
        labelViewLayoutParams.leftMargin = Tools.dip2px(context, 15);
        labelViewLayoutParams.rightMargin = Tools.dip2px(context, 15);
        labelViewLayoutParams.topMargin = Tools.dip2px(context, 10);
        addContentView(mBiLabelView, labelViewLayoutParams);

        mTradePerent = new TextView(context);
        mTradePerent.setId(ViewUtils.generateViewId());
        mTradePerent.setTextSize(15);
        mTradePerent.setTextColor(getResources().getColor(R.color.text_color_gray));
        mTradePerent.setPadding(Tools.dip2px(getContext(), 15), 0, Tools.dip2px(getContext(), 15), 0);
        mTradePerent.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams percentLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The percent line is pinned to the bottom centre; on a 1280 px tall screen its bottom
        // margin is exactly 115 px.
        percentLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        percentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        percentLayoutParams.bottomMargin = (int) (115 * mHeightScale);
        addContentView(mTradePerent, percentLayoutParams);

        mTradeDes = new TextView(context);
        mTradeDes.setId(ViewUtils.generateViewId());
        mTradeDes.setTextSize(15);
        mTradeDes.setTextColor(getResources().getColor(R.color.text_color_gray));
        mTradeDes.setPadding(Tools.dip2px(getContext(), 15), 0, Tools.dip2px(getContext(), 15), 0);
        mTradeDes.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams desLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        desLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        desLayoutParams.bottomMargin = Tools.dip2px(context, 8);
        // The description is stacked 8dp above the percent line, so the two move together when the
        // screen height changes.
        desLayoutParams.addRule(RelativeLayout.ABOVE, mTradePerent.getId());
        addContentView(mTradeDes, desLayoutParams);
    }

    private void fillData(List<BiLabelView.LabelData> datas) {
        mBiLabelView.setDatas(datas);
    }

    @Override
    public void onPageChanged() {
    }

    @Override
    public void onShow(String positionId) {
        // Once a result has been applied, later calls do nothing and the data already shown stays.
        if (!mHasLoadData) {
            mDelegate.loadTradeInfo(positionId);
        }

    }

    @Override
    public void onAnimationFinish() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onBiTradeInfoLoad(BiTradeResult ret) {
        // The title count is the full size of top_names, while the label loop below shows at most
        // three of them.
        mHasLoadData = true;
        mBiTitle.setText(getResources().getString(R.string.bi_trade_title, ret.top_names.size()));
        List<BiLabelView.LabelData> labels = Lists.newArrayList();
        for (int i = 0; i < ret.top_names.size(); i++) {
            BiTopName topName = ret.top_names.get(i);
            // Stops at the number of icons, so a fourth name and any after it get no label.
            if (i == LABELRESIDS.length) {
                break;
            }
            BiLabelView.LabelData data = new BiLabelView.LabelData();
            data.icResId = LABELRESIDS[i];
            data.text = topName.name;
            labels.add(data);
        }
        fillData(labels);
        fillCircles(ret);
    }


    /**
     * Only the first hit name is used. The branch is chosen by comparing it with top names 0, 1
     * and 2, in that order. If no name matched, no circles are added when top_names is empty, and
     * a pointer built for a hit that matches none of the three is never attached. A missing middle
     * or small name is passed as null and drawn as a plain circle.
     */
    private void fillCircles(BiTradeResult result) {
        boolean noHit = false;
        String hitName = null;
        if (result.hit_names == null || result.hit_names.size() == 0) {
            noHit = true;
        } else {
            hitName = result.hit_names.get(0);
            initPointer(hitName);
        }
        BiTopName topNameBig = null;
        BiTopName topNameMiddle = null;
        BiTopName topNameSmall = null;
        if (result.top_names.size() > 0) {
            topNameBig = result.top_names.get(0);
        }
        if (result.top_names.size() > 1) {
            topNameMiddle = result.top_names.get(1);
        }
        if (result.top_names.size() > 2) {
            topNameSmall = result.top_names.get(2);
        }
        // No hit: circles go in middle, small, big order, and only the percent line is filled,
        // naming the top entry; the description stays empty.
        if (noHit && topNameBig != null) {
            addMiddleView(topNameMiddle);
            addSmallView(topNameSmall);
            addBigView(topNameBig);
            mTradePerent.setText(StringUtil.getHighLightString(R.string.bi_trade_no_hit, topNameBig.name));
        } else if (!noHit && topNameBig != null && hitName.equals(topNameBig.name)) {
            addMiddleView(topNameMiddle);
            addSmallView(topNameSmall);
            addBigView(topNameBig);
            mTradeDes.setText(StringUtil.getHighLightString(R.string.bi_trade_des, hitName));
            mTradePerent.setText(StringUtil.getHighLightString(R.string.bi_trade_percent, topNameBig.score + "%"));
            mPointer.setBackgroundResource(R.drawable.ic_down_bg);
            // The pointer is as wide as the big circle and left-aligned with it. The negative
            // bottom margin pulls it 77 reference px down, so it overlaps the top of the circle;
            // at scale 1 that is 77 px over a 267 px circle.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (BIG_CIRCLE_WIDTH * mWidthScale),
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ABOVE, big.getId());
            params.addRule(RelativeLayout.ALIGN_LEFT, big.getId());
            params.bottomMargin = -(int) (77 * mHeightScale);
            addContentView(mPointerLayout, params);
        } else if (!noHit && topNameMiddle != null && hitName.equals(topNameMiddle.name)) {
            // Middle hit: big and small go first and middle last; the pointer hangs 10 scaled px
            // below the middle circle.
            addBigView(topNameBig);
            addSmallView(topNameSmall);
            addMiddleView(topNameMiddle);
            mTradeDes.setText(StringUtil.getHighLightString(R.string.bi_trade_des, hitName));
            mTradePerent.setText(StringUtil.getHighLightString(R.string.bi_trade_percent, topNameMiddle.score + "%"));
            mPointer.setBackgroundResource(R.drawable.ic_label_bg_middle);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int) (MIDDLE_CIRCLE_WIDTH * mWidthScale), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, middle.getId());
            params.addRule(RelativeLayout.ALIGN_LEFT, middle.getId());
            params.topMargin = (int) (10 * mHeightScale);
            addContentView(mPointerLayout, params);
        } else if (!noHit && topNameSmall != null && hitName.equals(topNameSmall.name)) {
            // Small hit: the order is small, big, then middle, so the middle circle is the one
            // added last here.
            addSmallView(topNameSmall);
            addBigView(topNameBig);
            addMiddleView(topNameMiddle);
            mTradeDes.setText(StringUtil.getHighLightString(R.string.bi_trade_des, hitName));
            mTradePerent.setText(StringUtil.getHighLightString(R.string.bi_trade_percent, topNameSmall.score + "%"));
            mPointer.setBackgroundResource(R.drawable.ic_label_bg_middle);
            // Width is twice the space between the screen's right padding and a 468 reference px
            // offset. At 720 px wide, scale 1, and with 15dp as 30 px, that is (720 - 30 - 468) *
            // 2 = 444 px.
            int width = (int) ((mScreenWidth - Tools.dip2px(getContext(), 15) - 468 * mWidthScale) * 2);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, small.getId());
            // Unlike the other two cases, this pointer is aligned to the parent's right edge with
            // a 5dp margin instead of to the circle's left edge.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.topMargin = (int) (10 * mHeightScale);
            params.rightMargin = Tools.dip2px(getContext(), 5);
            addContentView(mPointerLayout, params);
        }
    }

    /**
     * Builds the bubble text centred inside its own container but does not attach it; fillCircles
     * decides where the container goes. It must run before fillCircles sets the pointer
     * background.
     */
    private void initPointer(String name) {
        mPointerLayout = new RelativeLayout(getContext());
        mPointer = new TextView(getContext());
        mPointer.setTextSize(13);
        mPointer.setTextColor(getResources().getColor(R.color.text_color_gray));
        mPointer.setText(name);
        mPointer.setPadding(Tools.dip2px(getContext(), 8), Tools.dip2px(getContext(), 8), Tools.dip2px(getContext(), 8),
                Tools.dip2px(getContext(), 8));
        // The minimum height uses the width scale, matching the circles, which are also sized by
        // width.
        mPointer.setMinHeight((int) (64 * mWidthScale));
        mPointer.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams mPointerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mPointerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mPointerLayout.addView(mPointer, mPointerLayoutParams);
    }

    /**
     * Margins are reference offsets measured from just below the label row; in reference pixels
     * the big circle spans x 238 to 505 and overlaps both of the other circles.
     */
    private void addBigView(BiTopName topName) {
        big = createCircle(topName, R.drawable.ic_bi_big_normal, R.drawable.ic_bi_big_shader, BIG_CIRCLE_WIDTH);

        // The cast holds because createCircle always sets RelativeLayout.LayoutParams on the
        // container it returns.
        RelativeLayout.LayoutParams bigLayoutParams = (RelativeLayout.LayoutParams) big.getLayoutParams();
        bigLayoutParams.leftMargin = (int) (238 * mWidthScale);
        bigLayoutParams.topMargin = (int) (87 * mHeightScale);
        bigLayoutParams.addRule(RelativeLayout.BELOW, mBiLabelView.getId());
        addContentView(big, bigLayoutParams);

    }

    /**
     * The middle circle spans x 113 to 348 and starts 223 reference px below the label row, lower
     * than the big circle.
     */
    private void addMiddleView(BiTopName topName) {
        middle = createCircle(topName, R.drawable.ic_bi_middle_normal, R.drawable.ic_bi_middle_shader,
                MIDDLE_CIRCLE_WIDTH);

        RelativeLayout.LayoutParams middleLayoutParams = (RelativeLayout.LayoutParams) middle.getLayoutParams();
        middleLayoutParams.leftMargin = (int) (113 * mWidthScale);
        middleLayoutParams.topMargin = (int) (223 * mHeightScale);
        middleLayoutParams.addRule(RelativeLayout.BELOW, mBiLabelView.getId());
        addContentView(middle, middleLayoutParams);

    }

    /**
     * The small circle spans x 376 to 561 and sits lowest, 349 reference px below the label row.
     */
    private void addSmallView(BiTopName topName) {
        small = createCircle(topName, R.drawable.ic_bi_small_normal, R.drawable.ic_bi_small_shader, SMALL_CIRLE_WIDTH);

        RelativeLayout.LayoutParams smallLayoutParams = (RelativeLayout.LayoutParams) small.getLayoutParams();
        smallLayoutParams.leftMargin = (int) (376 * mWidthScale);
        smallLayoutParams.topMargin = (int) (349 * mHeightScale);
        smallLayoutParams.addRule(RelativeLayout.BELOW, mBiLabelView.getId());
        addContentView(small, smallLayoutParams);
    }

    /**
     * Returns a square container of size times mWidthScale, with a fresh id so the pointer can
     * anchor to it. With a top name it shows the shader drawable and the score with a smaller "%"
     * centred over it; with null it shows the normal drawable and no text.
     */
    private View createCircle(BiTopName topName, int resId, int resIdShader, int size) {
        RelativeLayout ret = new RelativeLayout(getContext());
        ret.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (size * mWidthScale), (int) (size * mWidthScale));
        ret.setLayoutParams(layoutParams);
        ImageView circle = new ImageView(getContext());
        RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        if (topName != null) {
            circle.setImageResource(resIdShader);
            LinearLayout textLayout = new LinearLayout(getContext());
            textLayout.setOrientation(LinearLayout.HORIZONTAL);
            RelativeLayout.LayoutParams textLayoutLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            textLayoutLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            TextView percent = new TextView(getContext());
            percent.setTextSize(29);
            percent.setTextColor(getResources().getColor(R.color.text_color_white));
            percent.setTypeface(Typeface.DEFAULT_BOLD);
            percent.setText(topName.score);
            textLayout.addView(percent);

            TextView percentSuffix = new TextView(getContext());
            percentSuffix.setTextSize(17);
            percentSuffix.setTextColor(getResources().getColor(R.color.text_color_white));
            percentSuffix.setText("%");
            textLayout.addView(percentSuffix);
            ret.addView(textLayout, textLayoutLayoutParams);
        } else {
            circle.setImageResource(resId);
        }


        // The image goes in at index 0, ahead of the text layout added earlier, so the text is
        // drawn over the circle.
        ret.addView(circle, 0, imgLayoutParams);

        return ret;
    }
}
