/*
 * Builds one horizontal row with two gray 13sp labels: the number followed by a period in a fixed
 * 18dp column, then the detail text, which fills the remaining width. The constructor stores both
 * values before calling initViews, because initViews reads them to set the label texts.
 */
package com.obrodor.modules.opportunity.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.lib.utils.Tools;

public class JdView extends LinearLayout {
	private int mNum;
	private String mDetail;

	public JdView(Context context, int num, String jd) {
		super(context);
		mNum = num;
		mDetail = jd;
		initViews(context);
	}
	private TextView mNumber, mJdDetail;
	
	private void initViews(Context context) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		// The row gets 30dp of left padding, 20dp of right padding, 11dp of bottom padding that
		// spaces rows apart, and no top padding.
		this.setPadding(Tools.dip2px(context, 30F), 0,
				Tools.dip2px(context, 20F), Tools.dip2px(context, 11F));

		mNumber = new TextView(context);
		mNumber.setTextSize(13);
		mNumber.setTextColor(getResources().getColor(R.color.text_color_gray));
		// For num 3 the label reads "3.".
		mNumber.setText(String.valueOf(mNum) + ".");

		LinearLayout.LayoutParams numberLayoutParams = new LinearLayout.LayoutParams(
				Tools.dip2px(context, 18), LayoutParams.WRAP_CONTENT);

		this.addView(mNumber, numberLayoutParams);

		mJdDetail = new TextView(context);
		mJdDetail.setTextSize(13);
		mJdDetail.setTextColor(getResources().getColor(R.color.text_color_gray));
		mJdDetail.setText(mDetail);

		LinearLayout.LayoutParams detailLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		this.addView(mJdDetail, detailLayoutParams);
	}
}
