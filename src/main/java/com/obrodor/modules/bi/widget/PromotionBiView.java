/*
 * Shows the promotion-time result as a PromotionFinishView chart centred above a description
 * pinned near the bottom. The constructor registers this view as the presenter's promotion
 * listener, and onShow requests data until the callback has run. The callback sorts the names,
 * records in the static highlightName the name the chart may highlight, builds the chart from the
 * sorted names and then fills in the description.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseBiView;
import com.obrodor.utils.TextHighlighter;
import com.obrodor.lib.collections.Lists;
import com.obrodor.modules.bi.BiPresenter;
import com.obrodor.modules.bi.bean.PromotionTimeResults;
import com.obrodor.modules.bi.bean.PromotionTimeTopNames;

import java.util.Collections;
import java.util.List;

public class PromotionBiView extends BaseBiView implements BiPresenter.BiPromotionListener{

	/**
	 * Static, so every instance shares it and it keeps its last value between loads;
	 * updateHighlightName is the only code here that writes it.
	 */
	public static String highlightName = "";
	private TextView descView;
	private PromotionFinishView finishView;
	private float scale;
	private boolean dataLoaded;
	private BiPresenter dataLoader;
	
	
	public PromotionBiView(BaseActivity context) {
		super(context);
		dataLoader = new BiPresenter(context);
		dataLoader.setPromotionListener(this);
		initViews(context);
	}

	
	private void initViews(Context context) {
		descView = createDescView(context);
		LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		descParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The bottom margin is 115/1280 of the screen height, e.g. 1920 * 115 / 1280 = 172 pixels
		// after integer division.
		descParams.bottomMargin = context.getResources().getDisplayMetrics().heightPixels * 115 / 1280;
		addContentView(descView, descParams);
	}



	@Override
	public void onPageChanged() {
		
	}


	@Override
	public void onShow(String type) {
		if(!dataLoaded){
			dataLoader.loadPromotionTime(type);
		}
	}


	@Override
	public void onAnimationFinish() {
		
	}


	@Override
	public void loadData() {
		
	}


	@Override
	public void onBiPromotionTimeLoad(PromotionTimeResults promotionTimeResults) { // 添加至bi布局的位置为descView的上面
		dataLoaded = true;
		RelativeLayout promotionFinish = new RelativeLayout(getContext());
		LayoutParams finishParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		finishParams.addRule(RelativeLayout.ABOVE, descView.getId());
		addContentView(promotionFinish, 0, finishParams);
		
		// Sorts top_names in place; the list must hold at least one entry, because index 0 is read
		// below and then removed.
		Collections.sort(promotionTimeResults.top_names);
		updateHighlightName(promotionTimeResults); // 确定有可能被高亮的名字
		
		// The hit name is the first entry of hit_names when there is one, otherwise the first
		// sorted top name.
		String hitName = promotionTimeResults.top_names.get(0).name;
		if(promotionTimeResults.hit_names!=null && promotionTimeResults.hit_names.size()>0) {
			hitName = promotionTimeResults.hit_names.get(0);
		}
		// targets takes every name before the first is removed, so it is one longer than the list
		// given to PromotionFinishView.
		List<String> targets = Lists.newArrayList();
		boolean myHit = false;
		for(int i=0; i<promotionTimeResults.top_names.size(); i++) {
			PromotionTimeTopNames topName = promotionTimeResults.top_names.get(i);
			targets.add(topName.name);
			if(topName.name.equals(hitName)) {
				if(i==promotionTimeResults.top_names.size() - 1) {
					myHit = true;
				}
			}
		}
		// remove(0) changes promotionTimeResults.top_names itself.
		PromotionTimeTopNames hitResultName = promotionTimeResults.top_names.remove(0);
		finishView = new PromotionFinishView(getContext(), promotionTimeResults.top_names, targets);
		// The height is 430 units of the new chart's own scale field.
		LayoutParams finishViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(finishView.scale * 430));
		finishViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		promotionFinish.addView(finishView, finishViewParams);
		finishView.startAnimation();
		
		if(!TextUtils.isEmpty(promotionTimeResults.desc)) {
			if(promotionTimeResults.color_name!=null && promotionTimeResults.color_name.size() > 0) {
				descView.setText(TextHighlighter.highlight(promotionTimeResults.desc, promotionTimeResults.color_name));
			} else {
				descView.setText(promotionTimeResults.desc);
			}
		}
	}
	
	/**
	 * 显示命中信息，并高亮命中的名字
	 */
	private void showHitMessage(String type, String region, String hitName) {
		// The template is filled with type, region and hitName in that order, and only hitName is
		// then highlighted.
		String desc = getResources().getString(R.string.bi_promotion_time_hit, type, region, hitName);
		SpannableString ss = TextHighlighter.highlightKeyword(desc, hitName);
		descView.setText(ss);
	}
	
	/**
	 * E.g. sorted names A, B, C with hit B set highlightName to C, and a hit on the last name C
	 * sets it to C itself; a hit name that is not among the top names leaves the previous static
	 * value unchanged.
	 */
	private void updateHighlightName(PromotionTimeResults results) {
		String name = results.top_names.get(0).name;
		if(results.hit_names != null && results.hit_names.size() > 0) {
			name = results.hit_names.get(0);
		}
		for(int i=0; i<results.top_names.size(); i++) {
			if(name.equals(results.top_names.get(i).name)) {
				if(i != results.top_names.size() - 1) {
					highlightName = results.top_names.get(i + 1).name;
					break;
				} else {
					highlightName = name;
				}
			}
		}
	}
}
