/*
 * Builds a card that compares up to three top names. The title sits at the top, a label row below
 * it and two centered text lines at the bottom; all are created at construction, and the chart is
 * added only after data arrives. onShow asks the BiDelegate to load data until a result has been
 * received. The delegate calls back onBiMajorInfoLoad, which fills the title and labels and
 * reorders the top names so the first-ranked one sits in the middle. It then builds a
 * MajorFinishView from the scores and hit position, and writes either the hit message or the
 * not-hit message.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseBiView;
import com.obrodor.lib.collections.Lists;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.bi.BiDelegate;
import com.obrodor.modules.bi.bean.BiMajorResults;
import com.obrodor.modules.bi.bean.BiTopName;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.ViewUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * 专业匹配度BI分析View
 */
public class MajorBiView extends BaseBiView implements BiDelegate.OnBiMajorInfoLoadListener {

    private TextView mBiTitle;
    private BiLabelView mBiLabelView;
    private MajorFinishView mBiView;
    private TextView mMajorPerent;
    private TextView mMajorDes;
    private BiDelegate mDelegate;

    private int mScreenWidth;
    private int mScreenHeight;
    private float mWidthScale;
    private float mHeightScale;

    /**
     * 是否加载过数据
     */
    private boolean mHasLoadData = false;
    /**
     * Icons by original rank; they are assigned before the reordering, so each icon moves with its
     * name.
     */
    private final static int[] LABELRESIDS = new int[]{R.drawable.ic_bi_green , R.drawable.ic_bi_orange , R.drawable.ic_bi_red};

    public MajorBiView(BaseActivity context) {
        super(context);
        this.mDelegate = new BiDelegate(context);
        this.mDelegate.setOnBiMajorInfoLoadListener(this);

        // The reference screen is 720 by 1280, and widths and heights scale separately.
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        mWidthScale = mScreenWidth / 720.0f;
        mHeightScale = mScreenHeight / 1280.0f;
        initViews(context);
    }

    private void initViews(Context context) {

        // title
        this.mBiTitle = new TextView(context);
        this.mBiTitle.setId(ViewUtils.generateViewId());
        this.mBiTitle.setTextSize(15);
        this.mBiTitle.setTextColor(getResources().getColor(R.color.text_color_gray));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP);
        layoutParams.topMargin = Tools.dip2px(context, 20);
        layoutParams.leftMargin = Tools.dip2px(context, 15);
        addContentView(this.mBiTitle, layoutParams);

        // 最底部的文字
        this.mMajorPerent = new TextView(context);
        this.mMajorPerent.setId(ViewUtils.generateViewId());
        this.mMajorPerent.setTextSize(15);
        this.mMajorPerent.setTextColor(getResources().getColor(R.color.text_color_gray));
        this.mMajorPerent.setPadding(Tools.dip2px(getContext() , 15) , 0 , Tools.dip2px(getContext() , 15) , 0);
        this.mMajorPerent.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams perLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
        perLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        perLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The only margin that scales with height rather than with dip2px or width.
        perLayoutParams.bottomMargin = (int)(115 * mHeightScale);
        addContentView(this.mMajorPerent , perLayoutParams);

        // 倒数第二行说明的文字
        this.mMajorDes = new TextView(context);
        this.mMajorDes.setId(ViewUtils.generateViewId());
        this.mMajorDes.setTextSize(15);
        this.mMajorDes.setTextColor(getResources().getColor(R.color.text_color_gray));
        this.mMajorDes.setPadding(Tools.dip2px(getContext() , 15) , 0 , Tools.dip2px(getContext() , 15) , 0);
        this.mMajorDes.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams desLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
        desLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        desLayoutParams.bottomMargin = Tools.dip2px(context, 8);
        desLayoutParams.addRule(RelativeLayout.ABOVE , this.mMajorPerent.getId()); // 将自己置于mMajorPerent上面
        addContentView(this.mMajorDes , desLayoutParams);

        //LabelView
        this.mBiLabelView = new BiLabelView(context);
        this.mBiLabelView.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams labelViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The label row sits under the title and fills the card's width, less the side margins.
        labelViewLayoutParams.addRule(RelativeLayout.BELOW , this.mBiTitle.getId());
        labelViewLayoutParams.leftMargin = Tools.dip2px(context, 15);
        labelViewLayoutParams.rightMargin = Tools.dip2px(context, 15);
        labelViewLayoutParams.topMargin = Tools.dip2px(context, 10);
        addContentView(this.mBiLabelView, labelViewLayoutParams);

    }

    @Override
    public void onPageChanged() {

    }

    @Override
    public void onShow(String positionId) {
        if (!mHasLoadData) {
            // 只有没有加载过数据的情况下才能加载数据
            mDelegate.loadMajorInfo(positionId);
        }
    }

    @Override
    public void onAnimationFinish() {

    }

    @Override
    public void loadData() {

    }

    @Override
    public void onBiMajorInfoLoad(BiMajorResults ret) {
        // Set only when a result arrives; this is what stops onShow from loading again.
        this.mHasLoadData = true;
        // The title's format argument is the number of top names.
        mBiTitle.setText(getResources().getString(R.string.bi_major_title, ret.top_names.size()));

        // Three slots; any slot without a top name stays 0.
        int[] scores = new int[3];
        List<BiLabelView.LabelData> labels = Lists.newArrayList();
        String hitName = null;
        // Only the first hit name is compared against the top names.
        if (ret.hit_names != null && ret.hit_names.size() > 0) {
            hitName = ret.hit_names.get(0);
        }
        int hitPosition = -1;
        // Indexes scores and LABELRESIDS by i, and both have three entries, so the loop handles at
        // most three top names.
        for (int i = 0; i < ret.top_names.size(); i++) {
            BiTopName topName = ret.top_names.get(i);
            // intValue drops any fraction, so a score of 87.9 becomes 87.
            BigDecimal bd = new BigDecimal(topName.score); // 将分数转为整数
            scores[i] =bd.intValue();
            if (hitName != null) {
                // If several top names match, hitPosition ends on the last of them.
                if (hitName.equals(topName.name)) {
                    hitPosition = i;
                }
            }
            BiLabelView.LabelData data = new BiLabelView.LabelData();
            data.icResId = LABELRESIDS[i];
            data.text = topName.name;
            labels.add(data);
        }
        // Moves the first label to second place: [a, b, c] becomes [b, a, c].
        if (labels.size() > 1) {
            BiLabelView.LabelData t =labels.remove(0);
            labels.add(1 , t);
        }
        mBiLabelView.setDatas(labels);

        // The same swap on the scores, done even with fewer than two names; with one name scoring
        // 80, the array becomes [0, 80, 0].
        int temp = scores[1];
        scores[1] = scores[0];
        scores[0] = temp;

        // Remaps the hit index to the swapped order; 2 and -1 stay as they are.
        if (hitPosition == 0) {
            hitPosition = 1;
        } else if (hitPosition == 1) {
            hitPosition = 0;
        }

        // 添加mBiView
        RelativeLayout biLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams biLayoutLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        biLayoutLayoutParams.addRule(RelativeLayout.BELOW , this.mBiLabelView.getId());
        biLayoutLayoutParams.addRule(RelativeLayout.ABOVE , this.mMajorDes.getId());
        // Each load callback adds a new wrapper and chart to the card.
        addContentView(biLayout, biLayoutLayoutParams);

        this.mBiView = new MajorFinishView(getContext(), scores, hitName, hitPosition);
        this.mBiView.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams biViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)(400 * mWidthScale));
        biViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        biLayout.addView(this.mBiView, biViewLayoutParams);

        // An empty, null or unmatched hit name shows the not-hit message naming the first top name, so
        // top_names must not be empty here.
        if (TextUtils.isEmpty(hitName) || hitPosition < 0) {
            // The description line gets no text in this branch.
            mMajorPerent.setText(StringUtil.getHighLightString(R.string.bi_major_not_hit , ret.top_names.get(0).name));
        } else {
            // Example: if the hit is the first top name with score 87, hitPosition goes from 0 to
            // 1 after the swap, and the percent line reads 87%.
            mMajorDes.setText(StringUtil.getHighLightString(R.string.bi_major_des , hitName));
            // The hit name is among top_names here, so hitPosition is a valid index.
            mMajorPerent.setText(StringUtil.getHighLightString(R.string.bi_trade_percent , scores[hitPosition] + "%"));
        }
    }
}
