package com.obrodor.modules.company.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.company.bean.CompanyTag;

import java.util.List;

/**
 * Lays out tag names as bordered text chips in left-aligned rows that wrap, built from nested
 * LinearLayouts. Sizes come from the screen width once, at construction: chip height scales from a
 * 720-pixel design, and the row limit is the screen width minus 40dp. setTags clears the view and
 * adds chips left to right, and it starts a new row when the running width estimate would pass
 * that limit. Widths are estimated from the text before any layout pass, not measured.
 */
public class CompanyTagView extends LinearLayout {

    /**
     * Chip height on a 720-pixel-wide design, scaled to the real screen in computeSizes.
     */
    private static final int TAG_HEIGHT = 65;
    private static final int DESIGN_WIDTH = 720;

    private int tagHeight;
    private int maxRowWidth;

    public CompanyTagView(final Context context) {
        super(context);
        init(context);
    }

    public CompanyTagView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        computeSizes();
        setOrientation(VERTICAL);
        setGravity(Gravity.LEFT | Gravity.TOP);
    }

    private void computeSizes() {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // Integer math truncates: on a 1080-pixel screen, 1080 * 65 / 720 = 97.5, which becomes 97
        // pixels.
        tagHeight = screenWidth * TAG_HEIGHT / DESIGN_WIDTH;
        // The 40dp subtracted here equals the 20dp left and right padding that each row gets in
        // createRow.
        maxRowWidth = screenWidth - Tools.dip2px(getContext(), 40);
    }

    private LinearLayout createRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        row.setPadding(Tools.dip2px(getContext(), 20), Tools.dip2px(getContext(), 5), Tools.dip2px(getContext(), 20), Tools.dip2px(getContext(), 5));
        row.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView createTagView(Context context, String tag) {
        TextView tagView = new TextView(context);
        tagView.setGravity(Gravity.CENTER);
        tagView.setTextSize(14);
        tagView.setTextColor(context.getResources().getColor(R.color.text_color_soft_blue));
        tagView.setBackgroundResource(R.drawable.shape_blue_border);
        tagView.setSingleLine(true);
        tagView.setEllipsize(TextUtils.TruncateAt.END);
        tagView.setText(tag);
        tagView.setPadding(Tools.dip2px(context, 5), 0, Tools.dip2px(context, 5), 0);
        tagView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_tag_dot, 0, 0, 0);
        tagView.setCompoundDrawablePadding(Tools.dip2px(context, 6));
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, tagHeight);
        layoutParams.leftMargin = Tools.dip2px(getContext(), 5);
        layoutParams.rightMargin = Tools.dip2px(getContext(), 5);
        tagView.setLayoutParams(layoutParams);
        // The estimate is the text width plus a fixed 32dp allowance; it is kept in the view's tag
        // so setTags can pack rows without a layout pass.
        int width = (int) (tagView.getPaint().measureText(tag) + Tools.dip2px(context, 32));
        tagView.setTag(width);
        return tagView;
    }

    public void setTags(List<CompanyTag> tags) {
        removeAllViews();
        // A null list leaves the view empty, while an empty list leaves a single empty row.
        if (tags != null) {
            LinearLayout currentRow = createRow();
            addView(currentRow);
            int currentWidth = 0;
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i).name;
                TextView tagView = createTagView(getContext(), tag);
                int width = (int) tagView.getTag();
                // The first chip of a row is always placed, even when it alone is wider than
                // maxRowWidth.
                if (currentWidth == 0) {
                    currentRow.addView(tagView);
                    currentWidth = width;
                } else {
                    // Example with a limit of 1000: widths 400, 400 and 300 give 400, then 800,
                    // then 1100, which is over the limit, so the third chip starts a new row at
                    // 300.
                    currentWidth += width;
                    if (currentWidth > maxRowWidth) {
                        currentRow = createRow();
                        addView(currentRow);
                        currentRow.addView(tagView);
                        currentWidth = width;
                    } else {
                        currentRow.addView(tagView);
                    }
                }
            }
        }
    }
}
