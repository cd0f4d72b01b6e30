/*
 * Shows up to five company circles for the hit case of the connection analysis. onShow asks
 * BiPresenter for data until it arrives. onBiConnectionInfoLoad sets the title and description,
 * sorts the entries, and picks one of five hand-placed arrangements by entry count. Each
 * arrangement puts the same five slots into a new centered layout. It gives the first N slots a
 * _hasdata icon and a name and score label, and leaves the rest as plain icons. animateItems then
 * grows every slot from zero scale, one after another, and all sizes and offsets are multiplied by
 * scale.
 */
package com.obrodor.modules.bi.widget;

import android.content.Context;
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

/**
 * 关联分析 公司 命中
 * 
 * 
 */
public class ConnectionCompanyHitView extends BaseBiView implements BiPresenter.BiConnectionListener {

	private BiPresenter presenter;
	/**
	 * Number of circle slots in every arrangement and the length of both slot arrays.
	 */
	private static final int ITEM_COUNT = 5;
	private RelativeLayout container;
	private TextView titleView;
	private TextView descView;
	/**
	 * Pixels per layout unit: (screen width minus Tools.dip2px(context, 10f)) / 700. A 1080px
	 * width with 30px from dip2px gives 1050 / 700 = 1.5.
	 */
	private float scale;
	/**
	 * Set by the first data callback, and checked both in onShow and at the top of the callback.
	 */
	private boolean dataLoaded = false;

	/**
	 * Created once in initViews and reused by whichever layout method runs; a View can have only
	 * one parent, so these must be attached to at most one layout.
	 */
	private RelativeLayout[] itemLayouts = new RelativeLayout[ITEM_COUNT];
	/**
	 * Each fills its slot and carries the circle drawable as its background; the layout methods
	 * choose a plain or a _hasdata drawable.
	 */
	private View[] iconViews = new View[ITEM_COUNT];

	public ConnectionCompanyHitView(BaseActivity context) {
		super(context);

		// The presenter reports back through onBiConnectionInfoLoad, which is registered here
		// before any request is made.
		presenter = new BiPresenter(context);
		presenter.setConnectionListener(this);
		scale = (float) (getResources().getDisplayMetrics().widthPixels-Tools.dip2px(context, 10f)) / (float) 700;
		initViews(context);
	}

	/**
	 * Stacks the title, a fixed-height container and the description vertically; the container is
	 * 650 * scale tall, for example 975px at scale 1.5. The slots are built here but get a parent
	 * only when a layout method runs.
	 */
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

		container = new RelativeLayout(context);
		container.setId(ViewUtils.generateViewId());
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (650 * scale));
		containerParams.addRule(RelativeLayout.BELOW, titleView.getId());
		addContentView(container, containerParams);

		descView = createDescView(context);
		RelativeLayout.LayoutParams descViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		descViewParams.addRule(RelativeLayout.BELOW, container.getId());
		descViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		descViewParams.bottomMargin = Tools.dip2px(context, 30);
		addContentView(descView, descViewParams);

		for (int i = 0; i < ITEM_COUNT; i++) {
			itemLayouts[i] = new RelativeLayout(context);
			iconViews[i] = new View(context);
			RelativeLayout.LayoutParams iconViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			itemLayouts[i].addView(iconViews[i], iconViewParams);
		}

	}

	@Override
	public void onPageChanged() {

	}

	@Override
	public void onShow(String token) {
		if (!dataLoaded) {
			// The third argument is true here and false in the no-hit view; the request repeats on
			// each show until data has been delivered.
			presenter.loadConnectionInfo(token, "get_corporations", true);
		}
	}

	@Override
	public void onAnimationFinish() {

	}

	@Override
	public void loadData() {

	}

	/**
	 * Builds the centered, white, bold, single-line label for a filled slot: the entry name, then
	 * its score with the R.string.people text appended.
	 */
	private View createItemView(BiTopName topName) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.VERTICAL);

		TextView nameView = new TextView(getContext());
		nameView.setTextSize(16);
		nameView.setTextColor(0xffffffff);
		nameView.setText(topName.name);
		nameView.setTypeface(Typeface.DEFAULT_BOLD);
		nameView.setGravity(Gravity.CENTER);
		nameView.setSingleLine(true);
		nameView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(nameView);

		TextView countView = new TextView(getContext());
		countView.setTextSize(16);
		countView.setTextColor(0xffffffff);
		countView.setText(topName.score + getResources().getString(R.string.people));
		countView.setTypeface(Typeface.DEFAULT_BOLD);
		countView.setGravity(Gravity.CENTER);
		countView.setSingleLine(true);
		countView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(countView);

		return layout;
	}

	/**
	 * Places a size-by-size square at the given offset from the parent's top-left corner; the
	 * (int) casts truncate, so 265 * 1.5 = 397.5 becomes 397.
	 */
	private RelativeLayout.LayoutParams createItemParams(float size, float marginLeft, float marginTop) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) size, (int) size);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.leftMargin = (int) marginLeft;
		params.topMargin = (int) marginTop;
		return params;
	}

	/**
	 * Only slot 0 gets data, so tops needs at least one entry; slot 0 is the largest square at 265
	 * units.
	 */
	private void layoutOne(List<BiTopName> tops) {
		RelativeLayout layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(layout, layoutParams);

		layout.addView(itemLayouts[0], createItemParams(265 * scale, 215 * scale, 73 * scale));
		iconViews[0].setBackgroundResource(R.drawable.ic_bi_conn_company_a_hasdata);
		BiTopName top = tops.get(0);
		View itemView = createItemView(top);
		itemLayouts[0].addView(itemView);

		// Index 0 inserts at the front of the child list, so this empty slot is drawn beneath slot
		// 0 where they overlap.
		layout.addView(itemLayouts[1], 0, createItemParams(152 * scale, 166 * scale, 292 * scale));
		iconViews[1].setBackgroundResource(R.drawable.ic_bi_conn_company_b);

		layout.addView(itemLayouts[2], 0, createItemParams(80 * scale, 473 * scale, 250 * scale));
		iconViews[2].setBackgroundResource(R.drawable.ic_bi_conn_company_c);

		layout.addView(itemLayouts[3], 0, createItemParams(121 * scale, 127 * scale, 67 * scale));
		iconViews[3].setBackgroundResource(R.drawable.ic_bi_conn_company_d);

		layout.addView(itemLayouts[4], 0, createItemParams(107 * scale, 404 * scale, 0));
		iconViews[4].setBackgroundResource(R.drawable.ic_bi_conn_company_e);
	}

	/**
	 * Same scheme with slots 0 and 1 filled from tops.get(0) and tops.get(1); slots 2 to 4 stay
	 * empty and are inserted at the front.
	 */
	private void layoutTwo(List<BiTopName> tops) {
		RelativeLayout layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(layout, layoutParams);

		layout.addView(itemLayouts[0], createItemParams(251 * scale, 283 * scale, 150 * scale));
		iconViews[0].setBackgroundResource(R.drawable.ic_bi_conn_company_a_hasdata);
		BiTopName top = tops.get(0);
		View itemView = createItemView(top);
		itemLayouts[0].addView(itemView);

		layout.addView(itemLayouts[1], createItemParams(214 * scale, 156 * scale, 16 * scale));
		iconViews[1].setBackgroundResource(R.drawable.ic_bi_conn_company_b_hasdata);
		BiTopName top1 = tops.get(1);
		View itemView1 = createItemView(top1);
		itemLayouts[1].addView(itemView1);

		layout.addView(itemLayouts[2], 0, createItemParams(76 * scale, 517 * scale, 204 * scale));
		iconViews[2].setBackgroundResource(R.drawable.ic_bi_conn_company_c);

		layout.addView(itemLayouts[3], 0, createItemParams(114 * scale, 110 * scale, 251 * scale));
		iconViews[3].setBackgroundResource(R.drawable.ic_bi_conn_company_d);

		layout.addView(itemLayouts[4], 0, createItemParams(100 * scale, 360 * scale, 0));
		iconViews[4].setBackgroundResource(R.drawable.ic_bi_conn_company_e);
	}

	/**
	 * Fills slots 0 to 2; slot 2 is inserted at index 0 even though it has data, so it draws under
	 * slots 0 and 1.
	 */
	private void layoutThree(List<BiTopName> tops) {
		RelativeLayout layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(layout, layoutParams);

		layout.addView(itemLayouts[0], createItemParams(245 * scale, 235 * scale, 129 * scale));
		iconViews[0].setBackgroundResource(R.drawable.ic_bi_conn_company_a_hasdata);
		BiTopName top = tops.get(0);
		View itemView = createItemView(top);
		itemLayouts[0].addView(itemView);

		layout.addView(itemLayouts[1], createItemParams(212 * scale, 107 * scale, 0));
		iconViews[1].setBackgroundResource(R.drawable.ic_bi_conn_company_b_hasdata);
		BiTopName top1 = tops.get(1);
		View itemView1 = createItemView(top1);
		itemLayouts[1].addView(itemView1);

		layout.addView(itemLayouts[2], 0, createItemParams(177 * scale, 424 * scale, 65 * scale));
		iconViews[2].setBackgroundResource(R.drawable.ic_bi_conn_company_c_hasdata);
		BiTopName top2 = tops.get(2);
		View itemView2 = createItemView(top2);
		itemLayouts[2].addView(itemView2);

		layout.addView(itemLayouts[3], 0, createItemParams(113 * scale, 394 * scale, 329 * scale));
		iconViews[3].setBackgroundResource(R.drawable.ic_bi_conn_company_d);

		layout.addView(itemLayouts[4], 0, createItemParams(98 * scale, 141 * scale, 301 * scale));
		iconViews[4].setBackgroundResource(R.drawable.ic_bi_conn_company_e);

	}

	/**
	 * Fills slots 0 to 3; the final child order is 4, 2, 0, 1, 3, so slot 3 draws on top and slot
	 * 4 underneath.
	 */
	private void layoutFour(List<BiTopName> tops) {
		RelativeLayout layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(layout, layoutParams);

		layout.addView(itemLayouts[0], createItemParams(235 * scale, 244 * scale, 123 * scale));
		iconViews[0].setBackgroundResource(R.drawable.ic_bi_conn_company_a_hasdata);
		BiTopName top = tops.get(0);
		View itemView = createItemView(top);
		itemLayouts[0].addView(itemView);

		layout.addView(itemLayouts[1], createItemParams(200 * scale, 115 * scale, 0));
		iconViews[1].setBackgroundResource(R.drawable.ic_bi_conn_company_b_hasdata);
		BiTopName top1 = tops.get(1);
		View itemView1 = createItemView(top1);
		itemLayouts[1].addView(itemView1);

		layout.addView(itemLayouts[2], 0, createItemParams(167 * scale, 424 * scale, 62 * scale));
		iconViews[2].setBackgroundResource(R.drawable.ic_bi_conn_company_c_hasdata);
		BiTopName top2 = tops.get(2);
		View itemView2 = createItemView(top2);
		itemLayouts[2].addView(itemView2);

		layout.addView(itemLayouts[3], createItemParams(165 * scale, 137 * scale, 272 * scale));
		iconViews[3].setBackgroundResource(R.drawable.ic_bi_conn_company_d_hasdata);
		BiTopName top3 = tops.get(3);
		View itemView3 = createItemView(top3);
		itemLayouts[3].addView(itemView3);

		layout.addView(itemLayouts[4], 0, createItemParams(94 * scale, 427 * scale, 336 * scale));
		iconViews[4].setBackgroundResource(R.drawable.ic_bi_conn_company_e);

	}

	/**
	 * Fills every slot; only slot 2 is inserted at index 0, which gives the draw order 2, 0, 1, 3,
	 * 4.
	 */
	private void layoutFive(List<BiTopName> tops) {
		RelativeLayout layout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		container.addView(layout, layoutParams);

		layout.addView(itemLayouts[0], createItemParams(235 * scale, 239 * scale, 122 * scale));
		iconViews[0].setBackgroundResource(R.drawable.ic_bi_conn_company_a_hasdata);
		BiTopName top = tops.get(0);
		View itemView = createItemView(top);
		itemLayouts[0].addView(itemView);

		layout.addView(itemLayouts[1], createItemParams(204 * scale, 110 * scale, 0));
		iconViews[1].setBackgroundResource(R.drawable.ic_bi_conn_company_b_hasdata);
		BiTopName top1 = tops.get(1);
		View itemView1 = createItemView(top1);
		itemLayouts[1].addView(itemView1);

		layout.addView(itemLayouts[2], 0, createItemParams(170 * scale, 419 * scale, 61 * scale));
		iconViews[2].setBackgroundResource(R.drawable.ic_bi_conn_company_c_hasdata);
		BiTopName top2 = tops.get(2);
		View itemView2 = createItemView(top2);
		itemLayouts[2].addView(itemView2);

		layout.addView(itemLayouts[3], createItemParams(160 * scale, 131 * scale, 272 * scale));
		iconViews[3].setBackgroundResource(R.drawable.ic_bi_conn_company_d_hasdata);
		BiTopName top3 = tops.get(3);
		View itemView3 = createItemView(top3);
		itemLayouts[3].addView(itemView3);

		layout.addView(itemLayouts[4], createItemParams(138 * scale, 418 * scale, 274 * scale));
		iconViews[4].setBackgroundResource(R.drawable.ic_bi_conn_company_e_hasdata);
		BiTopName top4 = tops.get(4);
		View itemView4 = createItemView(top4);
		itemLayouts[4].addView(itemView4);
	}

	/**
	 * An empty title or description leaves the existing text in place; when hit names are present,
	 * the description goes through TextHighlighter.highlight.
	 */
	@Override
	public void onBiConnectionInfoLoad(List<BiTopName> tops, List<String> hitNames, String title, String desc) {

		// A second pass would add the shared slots to a new layout, which Android rejects with
		// IllegalStateException because they already have a parent.
		if (dataLoaded) {
			return;
		}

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

		// Set before the count check, so a list of zero or more than five entries also counts as
		// loaded and nothing is drawn.
		dataLoaded = true;

		// Sorts in place by BiTopName's own ordering; the first element lands in slot 0, which is
		// the largest square in every arrangement.
		Collections.sort(tops);

		// The entry count selects the arrangement, and each layout method reads exactly indices 0
		// to N-1.
		switch (tops.size()) {
			case 1:
				layoutOne(tops);
				break;
			case 2:
				layoutTwo(tops);
				break;
			case 3:
				layoutThree(tops);
				break;
			case 4:
				layoutFour(tops);
				break;
			case 5:
				layoutFive(tops);
				break;
			default:
				// Returns before animateItems, which reads layout params that slots only get once
				// a layout method attaches them.
				return;
		}

		animateItems();
	}

	/**
	 * Shrinks every slot to zero scale around its center, then posts staggered scale-ins. The
	 * start delays are 50, 180, 290, 380 and 450 ms, because the gap starts at 130 and drops by 20
	 * each time.
	 */
	private void animateItems() {
		long starDelay = 50;
		long delayDelay = 150;
		for (int i = 0; i < ITEM_COUNT; i++) {
			final View item = itemLayouts[i];
			// The pivot comes from the layout params size, because the slot has just been added
			// and has not been measured yet.
			ViewHelper.setPivotX(itemLayouts[i], itemLayouts[i].getLayoutParams().width / 2);
			ViewHelper.setPivotY(itemLayouts[i], itemLayouts[i].getLayoutParams().height / 2);
			ViewHelper.setScaleX(itemLayouts[i], 0);
			ViewHelper.setScaleY(itemLayouts[i], 0);
			postDelayed(new Runnable() {
				@Override
				public void run() {
					scaleInView(item);
				}
			}, starDelay);

			delayDelay -= 20;
			starDelay += delayDelay;
		}
	}

	/**
	 * Animates scale X and Y from 0 to 1 over 500 ms; AccelerateInterpolator makes the growth
	 * start slowly and finish fast.
	 */
	private void scaleInView(final View view) {
		ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
		animator.setDuration(500);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float value = (Float) valueAnimator.getAnimatedValue();
				ViewHelper.setScaleX(view, value);
				ViewHelper.setScaleY(view, value);
			}
		});
		animator.start();
	}
}
