/*
 * Bottom-anchored action sheet. onCreateView builds a dimmed full-size RelativeLayout that
 * dismisses on tap, and places the vertical list from createButtonLayout at its bottom, inset 5 dp
 * on each side. createButtonLayout adds one row per mSheets entry, either an icon row or a text
 * row depending on showIcons, with a divider after each, and then a cancel row. Every row gets
 * this sheet as its click listener and its own id.
 */
package com.obrodor.lib.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obrodor.lib.R;
import com.obrodor.lib.utils.Tools;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class AvatarActionSheet extends ActionSheet {

    //弹框的文本颜色
    private static final int textColor = 0xFF2D2D2D;
    private static final int highlightColor = 0xFF2D2D2D;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                dismiss();
            }
        });
        // An alpha of 0x80 over black gives a half-transparent dim behind the sheet.
        root.setBackgroundColor(0x80000000);
        RelativeLayout.LayoutParams paramRoot = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        paramRoot.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        paramRoot.leftMargin = Tools.dip2px(getActivity(), 5);
        paramRoot.rightMargin = Tools.dip2px(getActivity(), 5);
        // Must be set before createButtonLayout runs, which reads mCancelString for the cancel row.
        mCancelString = getResources().getString(R.string.action_sheet_cancel);
        root.addView(createButtonLayout(), paramRoot);
        return root;
    }

    private View createButtonLayout() {
        FragmentActivity context = getActivity();
        LinearLayout llContent = new LinearLayout(context);
        llContent.setOrientation(LinearLayout.VERTICAL);
        //BMP_ShareBg
        llContent.setBackgroundResource(R.drawable.bmp_share_bg);
        // The content starts INVISIBLE and has id 1000, which differs from the row ids set below:
        // 0 and up for the rows and -1 for cancel.
        llContent.setVisibility(View.INVISIBLE);
        llContent.setId(1000);
        for (int i = 0; i < mSheets.length; i++) {
            View v;
            if (showIcons) {
                // itemIcons is indexed alongside mSheets, so with showIcons on it needs at
                // least as many entries.
                v = createIconItem(context, llContent, mSheets[i], itemIcons[i], textColor, iconColor);
            } else {
                v = createAndAddTextView(context, llContent, mSheets[i], textColor);
            }
            // Row ids follow the sheet indexes, 0 to mSheets.length - 1, and the cancel row uses
            // -1, so each click can be mapped back to its entry.
            v.setId(i);
            v.setOnClickListener(this);
            // A divider follows every sheet row, the last one included, so one also separates the
            // final item from the cancel row.
            addDivider(context, llContent);
        }
        View vCancel = createAndAddTextView(context, llContent, mCancelString, textColor);
        vCancel.setId(-1);
        vCancel.setOnClickListener(this);
        return llContent;
    }
}
