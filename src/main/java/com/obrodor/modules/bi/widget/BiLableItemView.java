/*
 * Horizontal row holding a 12dp square icon and 12sp gray text with a 5dp gap. setData fills both,
 * and getItemWidth estimates the row's width before layout so BiLabelView can decide where to
 * wrap.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.utils.Tools;

public class BiLableItemView extends LinearLayout {
	private ImageView iconView;
	private TextView textView;
	private int icWidthDp = 12;

	public BiLableItemView(Context context) {
		super(context);
		initViews(context);
	}

	private void initViews(Context context) {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		iconView = new ImageView(context);
		LayoutParams iconLayoutParams = new LayoutParams(Tools.dip2px(context, icWidthDp), Tools.dip2px(context,
				icWidthDp));
		addView(iconView, iconLayoutParams);

		textView = new TextView(context);
		textView.setTextSize(12);
		textView.setTextColor(getResources().getColor(R.color.text_color_gray3));
		LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textLayoutParams.leftMargin = Tools.dip2px(context, 5);
		addView(textView, textLayoutParams);
	}

	public void setData(int icResId, String text) {
		iconView.setImageResource(icResId);
		textView.setText(text);
	}

	public int getItemWidth(String text) {
		float textLength = textView.getPaint().measureText(text);
		// The width is the text measured with the 12sp paint set in initViews, plus (icWidthDp +
		// 6) dp in pixels. For example, 100px of text with 36px for the dp part gives 136.
		int ret = (int) (Tools.dip2px(C.get(), icWidthDp + 6) + textLength);
		L.i(text + ": " + ret);
		return ret;
	}
}
