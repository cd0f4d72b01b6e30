/*
 * Share sheet that shows its items as a single row of icon tiles. newInstance stores the arguments
 * and optional Drawables, and onCreateView computes columnWidth and builds a dimmed,
 * tap-to-dismiss root with the content at its bottom. createContentLayout puts one createItemView
 * tile per mSheets entry in a horizontal row, then a thin divider, then a cancel row. Tiles use
 * their sheet index as id and cancel uses -1, and all of them share this sheet as click listener.
 */
package com.obrodor.lib.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.C;
import com.obrodor.lib.R;
import com.obrodor.lib.utils.Tools;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class ShareActionSheet extends ActionSheet {
    //弹框的文本颜色
    private static final int textColor = 0xFF2D2D2D;
    private static final int highlightColor = 0xFF2D2D2D;
    private int columnWidth;
    /**
     * Optional per-item icons; when null, createContentLayout loads the icons from the itemIcons
     * resource ids instead.
     */
    private Drawable[] icons;

    /**
     * The icons go into a plain field, not the arguments Bundle, so a fragment the system
     * recreates from its arguments alone comes back with icons null and falls back to itemIcons.
     */
    public static ShareActionSheet newInstance(Bundle extras, Drawable[] icons) {
        ShareActionSheet fragment = new ShareActionSheet();
        fragment.setArguments(extras);
        fragment.setIcons(icons);
        return fragment;
    }

    public void setIcons(Drawable[] icons) {
        this.icons = icons;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Screen width minus the 10 dp taken by the two 5 dp side margins, split into four
        // columns. For example, at 1080 px wide with 10 dp as 30 px, (1080 - 30) / 4 = 262 px
        // after integer division.
        columnWidth = (C.get().getResources().getDisplayMetrics().widthPixels
        - Tools.dip2px(getActivity(), 10)) / 4;
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dismiss();
            }
        });
        root.setBackgroundColor(0x80000000);
        RelativeLayout.LayoutParams paramRoot = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramRoot.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramRoot.leftMargin = Tools.dip2px(getActivity(), 5);
        paramRoot.rightMargin = Tools.dip2px(getActivity(), 5);
        mCancelString = getResources().getString(R.string.action_sheet_cancel);
        root.addView(createContentLayout(), paramRoot);
        return root;
    }

    private View createContentLayout() {
        FragmentActivity context = getActivity();
        LinearLayout llContent = new LinearLayout(context);
        llContent.setOrientation(LinearLayout.VERTICAL);
        //BMP_ShareBg
        llContent.setBackgroundResource(R.drawable.bmp_share_bg);
        // The content starts INVISIBLE and has id 1000, which differs from the tile ids 0 and up
        // and the cancel id -1.
        llContent.setVisibility(View.INVISIBLE);
        llContent.setId(1000);

        LinearLayout llButton = new LinearLayout(context);
        llButton.setOrientation(LinearLayout.HORIZONTAL);

        // All tiles share one horizontal row with no wrapping, and each is columnWidth wide, so
        // four tiles fill the width.
        for (int i = 0; i < mSheets.length; i++) {
            Drawable icon;
            // When given, icons must hold at least mSheets.length entries, or indexing throws.
            if (icons != null) {
                icon = icons[i];
            } else {
                icon = getActivity().getResources().getDrawable(itemIcons[i]);
            }
            View v = createItemView(context, llButton, mSheets[i], icon, textColor);
            v.setId(i);
            v.setOnClickListener(this);
        }
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 30 dp above and 25 dp below the tile row separate it from the sheet's top edge and
        // from the divider.
        param.topMargin = Tools.dip2px(context, 30);
        param.bottomMargin = Tools.dip2px(context, 25);
        llContent.addView(llButton, param);

        View vLine = new View(context);
        vLine.setBackgroundColor(0xFFD5D5D5);
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Tools.dip2px(context, .67f));
        param.leftMargin = param.rightMargin = Tools.dip2px(context, 5);
        llContent.addView(vLine, param);

        View vCancel = createAndAddTextView(context, llContent, mCancelString, textColor);
        vCancel.setId(-1);
        vCancel.setOnClickListener(this);
        return llContent;
    }

    private View createItemView(Context context, LinearLayout parent, CharSequence title, Drawable icon, int textColor) {
        LinearLayout llItem = new LinearLayout(context);
        llItem.setOrientation(LinearLayout.VERTICAL);
        llItem.setGravity(Gravity.CENTER);
        ImageView ivIcon = new ImageView(context);
        ivIcon.setImageDrawable(icon);
        llItem.addView(ivIcon, new LinearLayout.LayoutParams(
                Tools.dip2px(context, 50), Tools.dip2px(context, 50)));
        TextView tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setText(title);
        tvTitle.setTextColor(textColor);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(columnWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.topMargin = Tools.dip2px(context, 10);
        llItem.addView(tvTitle, param);
        // The same param object is reused here, so the tile itself also gets width columnWidth and
        // a 10 dp top margin, not only the title.
        parent.addView(llItem, param);
        return llItem;
    }
}
