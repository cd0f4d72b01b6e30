/*
 * Shows the no-hit company view: colored labels for up to five entries and a CompanyFinishView
 * built from every entry's score. onShow requests data from BiPresenter until the callback marks
 * it loaded. The callback sets the title and description, sorts the entries and fills BiLabelView,
 * then adds the finish view and starts its animation. A transparent placeholder reserves space
 * under the labels, so the description's position does not depend on the finish view.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseBiView;
import com.obrodor.utils.TextHighlighter;
import com.obrodor.utils.ViewUtils;
import com.obrodor.lib.collections.Lists;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.bi.BiPresenter;
import com.obrodor.modules.bi.bean.BiTopName;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/**
 * 关联分析 公司 未命中
 * 
 * 
 */
public class ConnectionCompanyNoHitView extends BaseBiView implements BiPresenter.BiConnectionListener {

	private boolean dataLoaded = false;
	private TextView titleView;
	private TextView descView;
	private BiPresenter presenter;

	private CompanyFinishView finishView;
	private BiLabelView labelView;

	/**
	 * One icon per label position; the label loop stops at this length, so at most five labels are
	 * shown.
	 */
	private final static int[] labelColors = { R.drawable.ic_bi_purple, R.drawable.ic_bi_green, R.drawable.ic_bi_red, R.drawable.ic_bi_blue,
			R.drawable.ic_bi_orange };

	private int screenWidth;
	private int screenHeight;
	private float widthScale;
	private float heightScale;

	public ConnectionCompanyNoHitView(BaseActivity context) {
		super(context);

		presenter = new BiPresenter(context);
		presenter.setConnectionListener(this);

		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// Pixels per layout unit across the width: a 1080px screen gives 1080 / 720 = 1.5, so the
		// 600-unit area is 900px tall.
		widthScale = (float) screenWidth / 720f;
		heightScale = (float) screenHeight / 1280f;

		initViews(context);

	}

	private void initViews(Context context) {

		titleView = new TextView(context);
		titleView.setId(ViewUtils.generateViewId());
		titleView.setTextSize(15);
		titleView.setTextColor(getResources().getColor(R.color.text_color_gray));
		RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		titleViewParams.addRule(RelativeLayout.ALIGN_TOP);
		titleViewParams.topMargin = Tools.dip2px(context, 20);
		titleViewParams.leftMargin = Tools.dip2px(context, 15);
		addContentView(titleView, titleViewParams);

		labelView = new BiLabelView(context);
		labelView.setId(ViewUtils.generateViewId());
		RelativeLayout.LayoutParams labelViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labelViewParams.addRule(RelativeLayout.BELOW, titleView.getId());
		labelViewParams.leftMargin = Tools.dip2px(context, 15);
		labelViewParams.rightMargin = Tools.dip2px(context, 15);
		labelViewParams.topMargin = Tools.dip2px(context, 10);
		addContentView(labelView, labelViewParams);

		// An empty, transparent view that reserves 600 * widthScale of height below the labels;
		// descView is placed below it.
		View containerView = new View(context);
		containerView.setBackgroundColor(0);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(-11, (int) (600 * widthScale));
		containerParams.addRule(RelativeLayout.BELOW, labelView.getId());
		containerView.setId(ViewUtils.generateViewId());
		addContentView(containerView, containerParams);

		descView = new TextView(context);
		descView.setId(ViewUtils.generateViewId());
		descView.setTextSize(15);
		descView.setTextColor(getResources().getColor(R.color.text_color_gray));
		descView.setPadding(Tools.dip2px(getContext(), 15), 0, Tools.dip2px(getContext(), 15), 0);
		descView.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams descViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		descViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		descViewParams.topMargin = Tools.dip2px(getContext(), 15);
		descViewParams.bottomMargin = Tools.dip2px(context, 8);
		descViewParams.addRule(RelativeLayout.BELOW, containerView.getId());
		addContentView(descView, descViewParams);
	}

	@Override
	public void onPageChanged() {

	}

	@Override
	public void onShow(String token) {
		if (!dataLoaded) {
			// The third argument is false here and true in the hit view.
			presenter.loadConnectionInfo(token, "get_corporations", false);
		}
	}

	@Override
	public void onAnimationFinish() {

	}

	@Override
	public void loadData() {

	}

	/**
	 * BigDecimal.intValue drops the fraction, so a score of "37.8" becomes 37; a non-numeric score
	 * throws NumberFormatException. Every entry is passed, not only the labeled ones.
	 */
	private void showFinishView(List<BiTopName> tops) {
		int[] percentages = new int[tops.size()];
		for (int i = 0; i < tops.size(); i++) {
			BiTopName top = tops.get(i);
			percentages[i] = new BigDecimal(top.score).intValue();
		}

		finishView = new CompanyFinishView(getContext(), percentages, null, -1);
		finishView.setId(ViewUtils.generateViewId());
		// Same height as the placeholder and also under the labels, with an extra top margin from
		// Tools.dip2px(getContext(), 20).
		RelativeLayout.LayoutParams finishViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (600 * widthScale));
		finishViewParams.topMargin = Tools.dip2px(getContext(), 20);
		finishViewParams.addRule(RelativeLayout.BELOW, labelView.getId());
		addContentView(finishView, 0, finishViewParams);
		finishView.startAnimation();
	}

	@Override
	public void onBiConnectionInfoLoad(List<BiTopName> tops, List<String> hitNames, String title, String desc) {
		// Set first, so later onShow calls make no new request.
		dataLoaded = true;

		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		if (!TextUtils.isEmpty(desc)) {
			if (hitNames == null || hitNames.size() <= 0) {
				descView.setText(desc);
			} else {
				descView.setText(TextHighlighter.highlight(desc, hitNames));
			}
		}

		// 显示公司
		Collections.sort(tops);

		List<BiLabelView.LabelData> labels = Lists.newArrayList();

		for (int i = 0; i < tops.size(); i++) {

			final BiTopName top = tops.get(i);

			// Stops after labelColors.length labels; a longer tops list still reaches
			// showFinishView in full.
			if (i == labelColors.length) {
				break;
			}

			final BiLabelView.LabelData data = new BiLabelView.LabelData();
			data.icResId = labelColors[i];
			data.text = top.name;
			labels.add(data);
		}

		labelView.setDatas(labels);

		showFinishView(tops);
	}
}
