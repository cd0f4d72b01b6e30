/*
 * A toggle view drawn entirely in onDraw from drawables read from the silpinfo styleable. The
 * view's size is the larger of the two backgrounds' intrinsic sizes plus padding. Taps go through
 * performClick, which flips the state, redraws and tells the listener.
 */
package com.obrodor.modules.user.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.obrodor.R;

/**
 * 开关按钮：背景取 silpinfo 的 bgon（开）/bgoff（关），滑块取 slipbtn，开时在右、关时在左。
 * 点击切换状态；只有用户的点击才通知 OnChangedListener，setCheck 不通知。
 */
public class SlipButton extends View {

	private Drawable bgOn;
	private Drawable bgOff;
	private Drawable slipBtn;
	private boolean isChecked = false;
	private OnChangedListener onChangedListener;

	public SlipButton(Context context) {
		this(context, null);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.silpinfo);
		bgOn = a.getDrawable(R.styleable.silpinfo_bgon);
		bgOff = a.getDrawable(R.styleable.silpinfo_bgoff);
		slipBtn = a.getDrawable(R.styleable.silpinfo_slipbtn);
		a.recycle();
		// Made clickable so the view takes touches and a tap goes through performClick.
		setClickable(true);
	}

	/** 设置开关状态（不回调监听器） */
	public void setCheck(boolean isChecked) {
		this.isChecked = isChecked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		onChangedListener = listener;
	}

	@Override
	public boolean performClick() {
		// The state is flipped before the listener is told, so OnChanged receives the new state.
		// super.performClick then also runs any OnClickListener that was set.
		isChecked = !isChecked;
		invalidate();
		if (onChangedListener != null) {
			onChangedListener.OnChanged(isChecked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Missing drawables and negative intrinsic sizes count as 0. For example, bgOn at 100x40,
		// bgOff at 96x40 and 4 px padding on each side wish for 108x48. resolveSize then lets an
		// exact or smaller parent spec override that wish.
		int w = Math.max(intrinsicWidth(bgOn), intrinsicWidth(bgOff)) + getPaddingLeft() + getPaddingRight();
		int h = Math.max(intrinsicHeight(bgOn), intrinsicHeight(bgOff)) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getWidth() - getPaddingRight();
		int bottom = getHeight() - getPaddingBottom();
		Drawable bg = isChecked ? bgOn : bgOff;
		if (bg != null) {
			bg.setBounds(left, top, right, bottom);
			bg.draw(canvas);
		}
		if (slipBtn != null) {
			// The slider keeps its intrinsic width, clamped to the padded width. With no intrinsic
			// width it becomes as wide as the padded height. For example, a padded area 100 wide
			// with a slider 60 wide puts the slider at 40..100 when on and at 0..60 when off,
			// offset by the left padding.
			int btnWidth = slipBtn.getIntrinsicWidth() > 0 ? Math.min(slipBtn.getIntrinsicWidth(), right - left) : bottom - top;
			int btnLeft = isChecked ? right - btnWidth : left;
			slipBtn.setBounds(btnLeft, top, btnLeft + btnWidth, bottom);
			slipBtn.draw(canvas);
		}
	}

	private int intrinsicWidth(Drawable d) {
		return d == null ? 0 : Math.max(d.getIntrinsicWidth(), 0);
	}

	private int intrinsicHeight(Drawable d) {
		return d == null ? 0 : Math.max(d.getIntrinsicHeight(), 0);
	}

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}
}
