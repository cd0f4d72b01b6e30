/*
 * Draws a rating as five star images in a fan, two small outer stars, two medium inner ones and a
 * large centre star, with every size scaled from a 720-pixel design width. The constructor
 * computes all sizes first; initStarResources then picks a full, half or empty image for each
 * position from the rating, and createStarViews adds all five views hidden. animateStars is the
 * only code that makes the stars visible, one at a time from left to right, so it must be called
 * after construction.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obrodor.R;
import com.obrodor.utils.ViewUtils;
import com.nineoldandroids.animation.ValueAnimator;

public class MatchBiFinishView extends RelativeLayout {

	private final static int STAR_COUNT = 5;
	
	/**
	 * Sizes and offsets in design pixels; only the centre star has a height, and the others take
	 * theirs from its aspect ratio.
	 */
	private final static int SIDE_STAR_WIDTH = 115;
	private final static int NEAR_STAR_WIDTH = 134;
	private final static int CENTER_STAR_WIDTH = 208;
	private final static int CENTER_STAR_HEIGHT = 202;
	
	private final static int STAR_H_OFFSET = 40;
	private final static int STAR_V_OFFSET = 20;
	
	private int screenWidth;
	/**
	 * Rating counted in half stars: 0 gives five empty stars and 10 gives five full ones.
	 */
	private int rating;
	private int centerWidth;
	private int centerHeight;
	private int sideWidth;
	private int sideHeight;
	private int nearWidth;
	private int nearHeight;
	private float scale;
	
	private int horizontalOffset;
	private int verticalOffset;
	
	private ImageView topLeftStar;
	private ImageView leftStar;
	private ImageView centerStar;
	private ImageView rightStar;
	private ImageView topRightStar;
	
	/**
	 * Both arrays run left to right: 0 top-left, 1 left, 2 centre, 3 right, 4 top-right.
	 */
	private int[] starResIds = new int[STAR_COUNT];
	private ImageView[] starViews = new ImageView[STAR_COUNT];
	
	public MatchBiFinishView(Context context, int rating) {
		super(context);
		this.rating = rating;
		
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		scale = (float)screenWidth / 720;
		
		centerWidth = (int)((float)CENTER_STAR_WIDTH * scale);
		centerHeight = (int)((float)CENTER_STAR_HEIGHT * scale);
		sideWidth = (int)((float)SIDE_STAR_WIDTH * scale);
		// Integer maths keeps the centre star's proportions: at scale 1.5 the centre is 312 by
		// 303, so a 172-wide side star gets 303 * 172 / 312 = 167.
		sideHeight = centerHeight * sideWidth / centerWidth;
		nearWidth = (int)((float)NEAR_STAR_WIDTH * scale);
		nearHeight = centerHeight * nearWidth / centerWidth;
		
		horizontalOffset = (int)((float)STAR_H_OFFSET * scale);
		verticalOffset = (int)((float)STAR_V_OFFSET * scale);
		
		initStarResources();
		createStarViews(context);
	}
	
	private void initStarResources() {
		// E.g. rating 7 gives full = 3 plus a half, so positions 0 to 2 are full, 3 is half and 4
		// is empty; any rating of 10 or more fills all five.
		int full = rating / 2;
		boolean half = (rating % 2) > 0 ? true : false;
		for(int i=0; i<STAR_COUNT; i++) {
			if(i<full) {
				starResIds[i] = R.drawable.ic_star_full;
				continue;
			}
			if(i==full) {
				if(half) {
					starResIds[i] = R.drawable.ic_star_half;
					continue;
				}
			}
			starResIds[i] = R.drawable.ic_star_empty;
		}
	}
	
	private void createStarViews(Context context) {
		topLeftStar = new ImageView(context);
		topLeftStar.setId(ViewUtils.generateViewId());
		topLeftStar.setImageResource(starResIds[0]);
		// The outer stars are pinned to the top corners, and the inner stars are positioned
		// relative to them.
		LayoutParams params = new LayoutParams(sideWidth, sideHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		topLeftStar.setVisibility(View.INVISIBLE);
		starViews[0] = topLeftStar;
		addView(topLeftStar, params);
		
		topRightStar = new ImageView(context);
		topRightStar.setId(ViewUtils.generateViewId());
		topRightStar.setImageResource(starResIds[4]);
		params = new LayoutParams(sideWidth, sideHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		topRightStar.setVisibility(View.INVISIBLE);
		starViews[4] = topRightStar;
		addView(topRightStar, params);
		
		leftStar = new ImageView(context);
		leftStar.setId(ViewUtils.generateViewId());
		leftStar.setImageResource(starResIds[1]);
		params = new LayoutParams(nearWidth, nearHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.RIGHT_OF, topLeftStar.getId());
		// The inner star is lowered by verticalOffset, and the negative margin pulls it back over
		// the outer star by horizontalOffset, so the two overlap.
		params.topMargin = verticalOffset;
		params.leftMargin = -horizontalOffset;
		leftStar.setVisibility(View.INVISIBLE);
		starViews[1] = leftStar;
		addView(leftStar, params);
		
		rightStar = new ImageView(context);
		rightStar.setId(ViewUtils.generateViewId());
		rightStar.setImageResource(starResIds[3]);
		params = new LayoutParams(nearWidth, nearHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.LEFT_OF, topRightStar.getId());
		params.topMargin = verticalOffset;
		params.rightMargin = -horizontalOffset;
		rightStar.setVisibility(View.INVISIBLE);
		starViews[3] = rightStar;
		addView(rightStar, params);
		
		// Added last, so wherever it overlaps the inner stars it is drawn on top of them.
		centerStar = new ImageView(context);
		centerStar.setId(ViewUtils.generateViewId());
		centerStar.setImageResource(starResIds[2]);
		params = new LayoutParams(centerWidth, centerHeight);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		centerStar.setVisibility(View.INVISIBLE);
		starViews[2] = centerStar;
		addView(centerStar, params);
	}
	
	public void animateStars() {
		ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
		animator.setDuration(500);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The value 0 to 1 becomes 0 to 10, and r = value / 2 - 1 maps 2, 4, 6, 8 and 10
				// to stars 0 to 4, while below 2 r is -1 and nothing shows. With the t*t curve the
				// first star appears about 224 ms in and the rest follow ever faster. Visibility
				// is only switched on, so repeated frames for the same r do no harm.
				float value = ((Float)animation.getAnimatedValue()) * 10;
				int r = ((int)value) / 2 - 1;
				if(r>=0 && r<5) {
					starViews[r].setVisibility(View.VISIBLE);
				}
			}
		});
		animator.start();
	}
	
	
	
}
