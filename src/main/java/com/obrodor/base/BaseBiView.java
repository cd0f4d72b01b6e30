/*
 * Base for app pages: a white RelativeLayout that inflates view_scrollview into itself and places
 * subclass content inside its bi_content container through addContentView. Subclasses supply the
 * onShow, onAnimationFinish and onPageChanged callbacks. They may override the empty loadData and
 * can use createDescView for standard description text.
 */
package com.obrodor.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.lib.utils.Tools;
import com.obrodor.utils.ViewUtils;

public abstract class BaseBiView extends RelativeLayout {
    private RelativeLayout mContent;
    public BaseBiView(BaseActivity context){
        super(context);
        setBackgroundColor(Color.WHITE);
        // Inflating with attachToRoot true makes this view the parent, so the findViewById below
        // can reach bi_content. If the layout lacks that id, mContent is null.
        LayoutInflater.from(context).inflate(R.layout.view_scrollview, this, true);
        mContent = (RelativeLayout) findViewById(R.id.bi_content);
    }
    public void loadData(){
    }
    public abstract void onShow(String arg);
    public abstract void onAnimationFinish();
    public abstract void onPageChanged();

    public void addContentView(View view, ViewGroup.LayoutParams params){
        mContent.addView(view, params);
    }

    /**
     * The index overload lets a subclass insert content before views already added, for example at
     * index 0 to put it underneath them.
     */
    public void addContentView(View view, int index, ViewGroup.LayoutParams params){
        mContent.addView(view, index, params);
    }

    /**
     * The description text of a page: 15sp grey, centred, 15dp side padding, with an id so that
     * other views can be placed against it.
     */
    public TextView createDescView(Context context){
        TextView descView = new TextView(context);
        descView.setId(ViewUtils.generateViewId());
        descView.setTextSize(15);
        descView.setTextColor(getResources().getColor(R.color.text_color_gray));
        descView.setPadding(Tools.dip2px(context, 15), 0, Tools.dip2px(context, 15), 0);
        descView.setGravity(Gravity.CENTER);
        return descView;
    }
}
