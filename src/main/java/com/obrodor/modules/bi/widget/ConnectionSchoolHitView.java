/*
 * Shows up to three sorted school names with their scores as overlapping bubbles, placed on a
 * 700-unit design grid that is scaled to the screen width. The constructor registers this view as
 * the presenter's connection listener and computes scale before initViews runs, because every size
 * below is derived from it. onShow asks for "get_schools" data until a result has arrived. The
 * callback fills the title and description, sorts the names, positions the three slot layouts
 * according to the count and then scales them in one after another. The shared dataLoaded flag
 * stops further requests and makes the callback ignore any result after the first.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.LinearLayout;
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
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.Collections;
import java.util.List;

public class ConnectionSchoolHitView extends BaseBiView implements BiPresenter.BiConnectionListener{

	/**
	 * Number of bubble slots; the slot arrays, the three layout methods and startItemAnimations
	 * all assume exactly three.
	 */
	private final static int SLOT_COUNT = 3;
	
	private TextView titleView;
	private TextView descView;
	private boolean dataLoaded = false;
	private BiPresenter dataLoader;
	private RelativeLayout contentLayout;
	/**
	 * Slot i is itemLayouts[i], with backgroundViews[i] as its full-size first child; the layout
	 * methods set the drawable and add the label on top of it.
	 */
	private View[] backgroundViews = new View[SLOT_COUNT];
	private RelativeLayout[] itemLayouts = new RelativeLayout[SLOT_COUNT];
	/**
	 * Pixels per design unit, where the usable width is 700 units; it must be set before initViews
	 * runs.
	 */
	private float scale;
	
	
	
	public ConnectionSchoolHitView(BaseActivity context) {
		super(context);
		dataLoader = new BiPresenter(context);
		dataLoader.setConnectionListener(this);
		
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Width less the margin from Tools.dip2px, divided by 700: on a 1080-pixel screen where
		// that call returns 30, scale = 1050 / 700 = 1.5.
		screenWidth -= Tools.dip2px(context, 10);
		
		scale = (float)screenWidth / (float)700;
		
		initViews(context);
	}



	@Override
	public void onPageChanged() {
		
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
		
		contentLayout = new RelativeLayout(context);
		contentLayout.setId(ViewUtils.generateViewId());
		// The bubble area is 650 design units tall, e.g. 975 pixels at scale 1.5.
		float contentHeight = (float)650 * scale;
		LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int)contentHeight);
		contentParams.addRule(BELOW, titleView.getId());
		addContentView(contentLayout, contentParams);
		
		descView = createDescView(context);
		LayoutParams descParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		descParams.addRule(BELOW, contentLayout.getId());
		descParams.addRule(CENTER_HORIZONTAL);
		descParams.bottomMargin = Tools.dip2px(context, 30);
		addContentView(descView, descParams);
		
		// Slots are created empty and get LayoutParams only when a layout method adds them, so
		// startItemAnimations can only run after one of those methods.
		for(int i = 0; i<SLOT_COUNT; i++) {
			itemLayouts[i] = new RelativeLayout(context);
			backgroundViews[i] = new View(context);
			LayoutParams backgroundParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			itemLayouts[i].addView(backgroundViews[i], backgroundParams);
		}
	}
	

	@Override
	public void onShow(String type) {
		if(!dataLoaded) {
			// Requested again on every show until the callback sets dataLoaded; the true flag is
			// the only difference from the request in ConnectionSchoolNoHitView.
			dataLoader.loadConnectionInfo(type, "get_schools", true);
		}
	}



	@Override
	public void onAnimationFinish() {
		
	}



	@Override
	public void loadData() {
		
	}

	/**
	 * Builds the centred two-line label for a slot: the name on top and, below it, the score
	 * followed by the R.string.people text, both white, bold and kept to one line.
	 */
	private View createItemView(BiTopName topName) {
		LinearLayout itemView = new LinearLayout(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		itemView.setLayoutParams(layoutParams);
		itemView.setGravity(Gravity.CENTER);
		itemView.setOrientation(LinearLayout.VERTICAL);

		TextView schoolNameTextView = new TextView(getContext());
		schoolNameTextView.setTextSize(16);
		schoolNameTextView.setTextColor(Color.WHITE);
		schoolNameTextView.setText(topName.name);
		schoolNameTextView.setTypeface(Typeface.DEFAULT_BOLD);
		schoolNameTextView.setGravity(Gravity.CENTER);
		schoolNameTextView.setSingleLine(true);
		LinearLayout.LayoutParams schoolNameLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		schoolNameTextView.setLayoutParams(schoolNameLayoutParams);
		itemView.addView(schoolNameTextView);
		
		TextView amountTextView = new TextView(getContext());
		amountTextView.setTextSize(16);
		amountTextView.setTextColor(Color.WHITE);
		amountTextView.setText(topName.score + getResources().getString(R.string.people));
		amountTextView.setTypeface(Typeface.DEFAULT_BOLD);
		amountTextView.setGravity(Gravity.CENTER);
		amountTextView.setSingleLine(true);
		LinearLayout.LayoutParams amountLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		amountTextView.setLayoutParams(amountLayoutParams);
		itemView.addView(amountTextView);
		
		return itemView;
	}
	


	/**
	 * Makes a square box anchored at the parent's top-left and placed by its margins, so x and y
	 * are pixel offsets; each float is truncated, e.g. 295 * 1.5 = 442.5 becomes 442.
	 */
	private LayoutParams createItemParams(float size, float x, float y) {
		LayoutParams layoutParams = new LayoutParams((int)size, (int)size);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.leftMargin = (int)x;
		layoutParams.topMargin = (int)y;
		return layoutParams;
	}
	

	/**
	 * Single result: only slot 0 gets a label, and slots 1 and 2 show just their backgrounds.
	 * Slots 1 and 2 are inserted at child index 0, so the draw order becomes 2, 1, 0 and the
	 * labelled bubble is drawn over the others.
	 */
	private void layoutOneItem(List<BiTopName> topNames) {
		RelativeLayout itemLayout = new RelativeLayout(getContext());
		LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The wrapper group is centred inside contentLayout, and the slot margins are measured
		// from the wrapper's top-left corner.
		itemLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.addView(itemLayout, itemLayoutParams);
		
		LayoutParams layoutParams = null;
		layoutParams = createItemParams(295 * scale, 205 * scale, 0);
		itemLayout.addView(itemLayouts[0], layoutParams);
		backgroundViews[0].setBackgroundResource(R.drawable.ic_bi_conn_school_a);
		BiTopName topName = topNames.get(0);
		View item = createItemView(topName);
		itemLayouts[0].addView(item);
		layoutParams = createItemParams(185 * scale, 132 * scale, 202 * scale);
		itemLayout.addView(itemLayouts[1], 0, layoutParams);
		backgroundViews[1].setBackgroundResource(R.drawable.ic_bi_conn_school_b);
		layoutParams = createItemParams(120 * scale, 431 * scale, 200 * scale);
		itemLayout.addView(itemLayouts[2], 0, layoutParams);
		backgroundViews[2].setBackgroundResource(R.drawable.ic_bi_conn_school_c);
	}
	
	/**
	 * Two results: slots 0 and 1 get the first two sorted names and slot 2 has no label. Slot 1 is
	 * appended and slot 2 is inserted at index 0, giving draw order 2, 0, 1.
	 */
	private void layoutTwoItems(List<BiTopName> topNames) {
		RelativeLayout itemLayout = new RelativeLayout(getContext());
		LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		itemLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.addView(itemLayout, itemLayoutParams);
		
		LayoutParams layoutParams = null;
		layoutParams = createItemParams(268 * scale, 258 * scale, 0);
		itemLayout.addView(itemLayouts[0], layoutParams);
		backgroundViews[0].setBackgroundResource(R.drawable.ic_bi_conn_school_a);
		BiTopName topName = topNames.get(0);
		View item = createItemView(topName);
		itemLayouts[0].addView(item);
		
		layoutParams = createItemParams(238 * scale, 122 * scale, 154 * scale);
		itemLayout.addView(itemLayouts[1], layoutParams);
		backgroundViews[1].setBackgroundResource(R.drawable.ic_bi_conn_school_b);
		topName = topNames.get(1);
		item = createItemView(topName);
		itemLayouts[1].addView(item);
		
		layoutParams = createItemParams(121 * scale, 454 * scale, 229 * scale);
		itemLayout.addView(itemLayouts[2], 0, layoutParams);
		backgroundViews[2].setBackgroundResource(R.drawable.ic_bi_conn_school_c);
	}
	
	/**
	 * Three results put a label in every slot in sorted order, with the same draw order as the
	 * two-item case; only sizes and positions change, e.g. slot 2 grows from 121 to 189 units.
	 */
	private void layoutThreeItems(List<BiTopName> topNames) {
		RelativeLayout itemLayout = new RelativeLayout(getContext());
		LayoutParams itemLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		itemLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		contentLayout.addView(itemLayout, itemLayoutParams);
		
		LayoutParams layoutParams = null;
		layoutParams = createItemParams(272 * scale, 242 * scale, 0);
		itemLayout.addView(itemLayouts[0], layoutParams);
		backgroundViews[0].setBackgroundResource(R.drawable.ic_bi_conn_school_a);
		BiTopName topName = topNames.get(0);
		View item = createItemView(topName);
		itemLayouts[0].addView(item);
		
		layoutParams = createItemParams(239 * scale, 98 * scale, 149 * scale);
		itemLayout.addView(itemLayouts[1], layoutParams);
		backgroundViews[1].setBackgroundResource(R.drawable.ic_bi_conn_school_b);
		topName = topNames.get(1);
		item = createItemView(topName);
		itemLayouts[1].addView(item);
		
		layoutParams = createItemParams(189 * scale, 377 * scale, 257 * scale);
		itemLayout.addView(itemLayouts[2], 0, layoutParams);
		backgroundViews[2].setBackgroundResource(R.drawable.ic_bi_conn_school_c);
		topName = topNames.get(2);
		item = createItemView(topName);
		itemLayouts[2].addView(item);
	}
	
	
	@Override
	public void onBiConnectionInfoLoad(List<BiTopName> topNames,
			List<String> highlight, String title, String desc) {
		// Adding itemLayouts a second time while they still have a parent would throw
		// IllegalStateException, so later results are dropped.
		if (dataLoaded) {
			return;
		}
		// Set before the size check, so an empty or oversized list still counts as loaded and
		// onShow will not ask again.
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
		// Sorts the caller's list in place by BiTopName's natural order; index 0 after sorting
		// always goes into slot 0, the largest box in every layout.
		Collections.sort(topNames);
		// Any size other than 1 to 3, including zero, adds no bubbles and starts no scale-in
		// animation.
		switch (topNames.size()) {
		case 1:
			layoutOneItem(topNames);
			break;
		case 2:
			layoutTwoItems(topNames);
			break;
		case 3:
			layoutThreeItems(topNames);
			break;
		default:
			return;
		}
		startItemAnimations();
	}
	
	/**
	 * Staggers the scale-ins so they start at 50, 170 and 260 ms, since each gap is 150 - 30 * (i
	 * + 1), i.e. 120 and then 90; all three slots animate, including those with no label.
	 */
	private void startItemAnimations() {
		long delay = 50;
		long firstTweenTime = 150;
		long tweenTime;
		for(int i=0; i < SLOT_COUNT; i++) {
			// The pivot is the centre of the pixel size from createItemParams, so each bubble
			// grows from its middle; this reads getLayoutParams and needs the slot to be placed
			// already.
			ViewHelper.setPivotX(itemLayouts[i], itemLayouts[i].getLayoutParams().width / 2);
			ViewHelper.setPivotY(itemLayouts[i], itemLayouts[i].getLayoutParams().height / 2);
			// Scale is zeroed at once, so the slots stay invisible until their delayed animation
			// starts.
			ViewHelper.setScaleX(itemLayouts[i], 0.0f);
			ViewHelper.setScaleY(itemLayouts[i], 0.0f);
			final View view = itemLayouts[i];
			postDelayed(new Runnable() {
				
				@Override
				public void run() {
					animateScaleIn(view);
				}
			}, delay);
			tweenTime = firstTweenTime - 30 * (i + 1);
			delay += tweenTime;
		}
	}
	
	/**
	 * Grows a view from zero to full size on both axes over 500 ms; AccelerateInterpolator starts
	 * it slowly and ends it fastest.
	 */
	private void animateScaleIn(final View v) {
		ValueAnimator scaleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
		scaleAnimator.setDuration(500);
		scaleAnimator.setInterpolator(new AccelerateInterpolator());
		scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float)animation.getAnimatedValue();
				ViewHelper.setScaleX(v, value);
				ViewHelper.setScaleY(v, value);
			}
		});
		scaleAnimator.start();
	}

	
}
