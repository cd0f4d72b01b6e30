/*
 * Draws a row of dots as a bitmap built by DotBitmapFactory from the screen density, dot count and
 * current index, and redraws it after each change. setCountAndIndex stores both values unchecked;
 * next, previous and setIndex then move the index and clamp it.
 */
package com.obrodor.modules;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.obrodor.f.DotBitmapFactory;

public class Indicator extends ImageView {
	
	private float density=1.0f;
	private int count=3;
	/**
	 * Stays -1 until set, so next() from the start selects dot 0.
	 */
	private int index=-1;
	
	public Indicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		density=getContext().getResources().getDisplayMetrics().density;
		
	}
	
	public Indicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		density=getContext().getResources().getDisplayMetrics().density;
	}
	
	public Indicator(Context context) {
		super(context);
		
		density=getContext().getResources().getDisplayMetrics().density;
	}
	
	public void setCountAndIndex(int count,int index) {
		
		density=getContext().getResources().getDisplayMetrics().density;
		
		this.count=count;
		this.index=index;
		
		// 0xffffff has a zero alpha byte, so this background is transparent.
		setBackgroundColor(0xffffff);
		setImageBitmap(DotBitmapFactory.createDotBitmap(density, this.count, this.index, getContext()));
		
	}
	
	public void next(){
		
		index++;
		
		// With count 3 at index 2 the step gives 3, which is clamped back to 2.
		index=index>=count?count-1:index;
		setImageBitmap(DotBitmapFactory.createDotBitmap(density, count, index, getContext()));
	}
	
	public void previous(){
		index--;
		
		index=index<0?0:index;
		setImageBitmap(DotBitmapFactory.createDotBitmap(density, count, index, getContext()));
	}
	
	public void setIndex(int index){
		this.index=index;
		this.index=this.index<0?0:this.index>=count?count-1:this.index;
		setImageBitmap(DotBitmapFactory.createDotBitmap(density, count, this.index, getContext()));
	}
	
}
