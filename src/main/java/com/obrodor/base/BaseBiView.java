package com.obrodor.base;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obrodor.R;

/**
 * White base view whose subclasses add their content into the bi_content container of
 * view_scrollview.
 */
public abstract class BaseBiView extends RelativeLayout {
    private RelativeLayout mContent;
    public BaseBiView(BaseActivity context){
        super(context);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.view_scrollview, this, true);
        // The layout must contain a RelativeLayout with id bi_content, or the cast fails and
        // addContentView throws.
        mContent = (RelativeLayout) findViewById(R.id.bi_content);
    }
    /**
     * Pages implement these callbacks to fetch data and react to being shown, to animation end and
     * to page changes.
     */
    public abstract void loadData();
    public abstract void onShow(String arg);
    public abstract void onAnimationFinish();
    public abstract void onPageChanged();

    public void addContentView(View view, ViewGroup.LayoutParams params){
        mContent.addView(view, params);
    }

    public void addContentView(View view, int index, ViewGroup.LayoutParams params){
        mContent.addView(view, index, params);
    }
}
