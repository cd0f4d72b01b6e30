/*
 * Flow layout for icon-and-text labels. setDatas stores the list, and fillViews adds one
 * BiLableItemView per entry, placing each one to the right of the previous label or starting a new
 * row below it. Row fitting compares each label's estimated width from getItemWidth against a
 * budget that caculateAbsSize derives once from the screen width. mFirst and mLastWidth carry that
 * budget from one placed label to the next.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.obrodor.lib.utils.Tools;
import com.obrodor.utils.ViewUtils;

import java.util.List;

public class BiLabelView extends RelativeLayout {
	private List<LabelData> mDatas;
	private int mItemMargin;
	private boolean mFirst;
	private int mAbsWidth;
	private int mLastWidth;

	public BiLabelView(Context context) {
		super(context);
		caculateAbsSize();
	}

	public void setDatas(List<LabelData> datas) {
		mDatas = datas;
		fillViews();
	}

	private void caculateAbsSize() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The usable row width is the display width minus 40dp, and each label also consumes a
		// 15dp gap.
		mAbsWidth = dm.widthPixels - Tools.dip2px(getContext(), 40);
		mItemMargin = Tools.dip2px(getContext(), 15);
		mLastWidth = mAbsWidth;
		mFirst = true;
	}

	// Lays labels out left to right, wrapping to a new row when the remaining width runs out.
	private void fillViews() {
		if (mDatas == null) {
			return;
		}
		// A 1x1 view at the top left is the anchor for the first label, which is placed below it.
		View last = new View(getContext());
		last.setId(ViewUtils.generateViewId());
		LayoutParams dummyParams = new LayoutParams(1, 1);
		dummyParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		dummyParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(last, dummyParams);
		for (LabelData data : mDatas) {
			BiLableItemView child = new BiLableItemView(getContext());
			child.setData(data.icResId, data.text);
			child.setId(ViewUtils.generateViewId());
			LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			int viewLength = child.getItemWidth(data.text);
			// mFirst is set only in caculateAbsSize, so just the first label this view ever places
			// takes this branch.
			if (mFirst) {
				itemLayoutParams.addRule(ALIGN_PARENT_LEFT);
				itemLayoutParams.addRule(BELOW, last.getId());
				mLastWidth = mAbsWidth - viewLength - mItemMargin;
				mFirst = false;
			} else {
				// The test is strictly greater than zero, so an exact fit wraps. Example with
				// 960px usable and a 45px gap: a 300px label leaves 615, then 400px leaves 170,
				// then 200px gives 170-200-45 < 0 and wraps, leaving 960-200-45 = 715.
				if (mLastWidth - viewLength - mItemMargin > 0) {
					itemLayoutParams.addRule(ALIGN_TOP, last.getId());
					itemLayoutParams.addRule(RIGHT_OF, last.getId());
					itemLayoutParams.leftMargin = mItemMargin;
					mLastWidth = mLastWidth - viewLength - mItemMargin;
				} else {
					itemLayoutParams.addRule(ALIGN_PARENT_LEFT);
					itemLayoutParams.addRule(BELOW, last.getId());
					itemLayoutParams.topMargin = Tools.dip2px(getContext(), 5);
					mLastWidth = mAbsWidth - viewLength - mItemMargin;
				}
			}
			addView(child, itemLayoutParams);
			last = child;
		}
	}

	public static class LabelData {
		public int icResId;
		public String text;
	}
}
