/*
 * Shows the school results as a SchoolsFinishView chart, built only when the presenter delivers
 * data. The constructor registers this view as the presenter's connection listener and takes its
 * scales from a 720 by 1280 design screen. initViews lays out the title, a transparent spacer 620
 * design units tall and the description below the spacer. onShow requests "get_schools" until a
 * result arrives; the callback fills in the texts, turns the scores into ints and inserts the
 * chart into the band the spacer reserves.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.graphics.Color;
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
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.bi.BiPresenter;
import com.obrodor.modules.bi.bean.BiTopName;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

public class ConnectionSchoolNoHitView extends BaseBiView implements BiPresenter.BiConnectionListener{

	private TextView titleView;
	private TextView descView;
	private boolean dataLoaded = false;
	private BiPresenter dataLoader;
	
	private int screenWidth;
	private int screenHeight;
	private float widthScale;
	private float heightScale;
	private SchoolsFinishView schoolsFinishView;
	

	public ConnectionSchoolNoHitView(BaseActivity context) {
		super(context);
		dataLoader = new BiPresenter(context);
		dataLoader.setConnectionListener(this);
		
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// Pixels per design unit, e.g. 1.5 on both axes for a 1080 by 1920 screen.
		widthScale = ((float)screenWidth) / 720;
		heightScale = ((float)screenHeight) / 1280;
		
		initViews(context);
	}


	private void initViews(Context context) {
		titleView = new TextView(context);
		titleView.setId(ViewUtils.generateViewId());
		titleView.setTextSize(15);
		titleView.setTextColor(getResources().getColor(R.color.text_color_gray));
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP);
		layoutParams.topMargin = Tools.dip2px(context, 20);
		layoutParams.leftMargin = Tools.dip2px(context, 15);
		addContentView(titleView, layoutParams);
		
		// The spacer reserves the chart's height from the start, so the description is already in
		// its final place before the chart exists.
		View dummyView = new View(context);
		dummyView.setBackgroundColor(Color.TRANSPARENT);
		float topViewHeight = (float)620 * widthScale;
		LayoutParams topViewParams = new LayoutParams(-11, (int)(topViewHeight));
		topViewParams.addRule(RelativeLayout.BELOW, titleView.getId());
		dummyView.setId(ViewUtils.generateViewId());
		addContentView(dummyView, topViewParams);
		
		descView = new TextView(context);
		descView.setId(ViewUtils.generateViewId());
		descView.setTextSize(15);
		descView.setTextColor(getResources().getColor(R.color.text_color_gray));
		descView.setPadding(Tools.dip2px(getContext(), 15), 0, Tools.dip2px(getContext(), 15), 0);
		descView.setGravity(Gravity.CENTER);
		LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		descParams.topMargin = Tools.dip2px(context, 10);
		descParams.bottomMargin = Tools.dip2px(context, 8);
		descParams.addRule(RelativeLayout.BELOW, dummyView.getId());
		addContentView(descView, descParams);
	}
	

	@Override
	public void onPageChanged() {
		
	}

	@Override
	public void onShow(String type) {
		if(!dataLoaded) {
			// Same request as ConnectionSchoolHitView apart from the false flag; it repeats on
			// each show until the callback runs.
			dataLoader.loadConnectionInfo(type, "get_schools", false);
		}
	}



	@Override
	public void onAnimationFinish() {
		
	}


	@Override
	public void loadData() {
		
	}

	@Override
	public void onBiConnectionInfoLoad(List<BiTopName> topNames,
			List<String> highlight, String title, String desc) {
		// There is no early return on dataLoaded here, so every call runs in full and adds its own
		// SchoolsFinishView.
		dataLoaded = true;
		if(!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		if(!TextUtils.isEmpty(desc)) {
			if(highlight!=null && highlight.size()>0) {
				descView.setText(TextHighlighter.highlight(desc, highlight));
			} else {
				descView.setText(desc);
			}
		}
		// Sorted in place, so points and markers share one order, index for index; an empty list
		// just yields empty arrays.
		Collections.sort(topNames);
		int[] points = new int[topNames.size()];
		String[] markers = new String[topNames.size()];
		for(int i=0; i<topNames.size(); i++) {
			BiTopName topName = topNames.get(i);
			// intValue drops any fraction, e.g. a score of 12.9 becomes 12.
			points[i] = new BigDecimal(topName.score).intValue();
			markers[i] = topName.name;
		}
		schoolsFinishView = new SchoolsFinishView(getContext(), points, markers, null, Color.WHITE);
		// The height matches the spacer's 620 * widthScale and it sits below the same title, so
		// the chart covers the reserved band, shifted down by 5 dp; index 0 is passed so it goes
		// in before the other content.
		LayoutParams finishViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)(((float)620)*widthScale));
		finishViewParams.addRule(RelativeLayout.BELOW, titleView.getId());
		finishViewParams.topMargin = Tools.dip2px(getContext(), 5);
		addContentView(schoolsFinishView, 0, finishViewParams);
		schoolsFinishView.startAnimation();
	}


}
