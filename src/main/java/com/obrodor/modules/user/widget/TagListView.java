/*
 * Builds a vertical LinearLayout of horizontal rows holding TextView chips, one per UserTag, plus
 * a trailing add chip for type 1. fill estimates each chip's width from its text, padding and
 * margins, and starts a new row when the next chip would pass the screen width less both side
 * spaces. createView makes the container and getView reuses it, each clearing it and refilling it
 * from the tags currently set. A tags list changed through setTags therefore shows only after
 * getView. Until the first build, container is null.
 */
package com.obrodor.modules.user.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.beans.UserTag;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.listener.OnPositionClickListener;
import com.obrodor.utils.ViewUtils;

import java.util.List;

/**
 * Draws tags as chips in rows that wrap at the screen width. Type 0 is the pool to pick from,
 * type 1 the user's own tags, followed by a chip that adds one. A tap on a tag reports its
 * position.
 */
public class TagListView {

    /**
     * Sizes in sp and dp, turned into pixels when a chip is built or measured. SIDE_DP is the
     * space left at each screen edge.
     */
    private static final float TEXT_SIZE_SP = 14;
    private static final int PADDING_DP = 10, MARGIN_DP = 5, SIDE_DP = 15;

    private final Context context;
    private final int type;
    private List<UserTag> tags;
    private OnPositionClickListener onTagClickListener;
    private View.OnClickListener onAddClickListener;
    private LinearLayout container;

    public TagListView(Context context, List<UserTag> tags, int type) {
        this.context = context;
        this.tags = tags;
        this.type = type;
    }

    public void setOnTagClickListener(OnPositionClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setOnAddClickListener(View.OnClickListener listener) {
        this.onAddClickListener = listener;
    }

    public void setTags(List<UserTag> tags) {
        this.tags = tags;
    }

    /**
     * Builds the view for the current tags.
     */
    public View createView() {
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        fill();
        return container;
    }

    /**
     * The same view, drawn again for the tags last set.
     */
    public View getView() {
        if (container == null) {
            return createView();
        }
        fill();
        return container;
    }

    private void fill() {
        container.removeAllViews();
        int rowWidth = ViewUtils.getScreenWidth() - 2 * Tools.dip2px(context, SIDE_DP);
        int used = rowWidth;
        LinearLayout row = null;
        int count = tags == null ? 0 : tags.size();
        // The loop runs one step past the tags to place the add chip. Type 0 stops there, and type
        // 1 with no tags still gets the add chip alone on its row.
        for (int i = 0; i <= count; i++) {
            TextView chip;
            if (i < count) {
                chip = createChip(tags.get(i).getName(), type == 0 ? R.color.gray_normal : R.color.main_orange,
                        type == 0 ? R.color.text_color_black : R.color.text_color_white);
                // Each chip's listener reports its own index. The listener field is read at tap
                // time, so a listener set after the view was built still receives taps.
                final int position = i;
                chip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onTagClickListener != null) {
                            onTagClickListener.onPositionClick(position);
                        }
                    }
                });
            } else if (type == 1) {
                chip = createChip(context.getString(R.string.add_user_tag), R.color.gray_pressed, R.color.text_color_black);
                // Unlike the tag listener, this one is taken when the chip is built, so it must be
                // set before createView or getView to take effect.
                chip.setOnClickListener(onAddClickListener);
            } else {
                break;
            }
            // Estimated width is the text width plus padding on both sides plus margin on both
            // sides. For example, a 100 px text where 10 dp is 20 px and 5 dp is 10 px gives 100 +
            // 40 + 20 = 160 px.
            int width = ViewUtils.measureTextWidth(chip.getText().toString(), chip.getTextSize())
                    + 2 * Tools.dip2px(context, PADDING_DP) + 2 * Tools.dip2px(context, MARGIN_DP);
            // A new row starts for the first chip and whenever this chip would overflow the
            // current row. A chip wider than the whole row still gets a row of its own and is not
            // shrunk.
            if (row == null || used + width > rowWidth) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(row);
                used = 0;
            }
            row.addView(chip);
            used += width;
        }
    }

    private TextView createChip(String text, int bgColor, int textColor) {
        TextView chip = new TextView(context);
        chip.setText(text);
        chip.setTextSize(TEXT_SIZE_SP);
        chip.setGravity(Gravity.CENTER);
        chip.setSingleLine(true);
        // bgColor is applied as a background resource id, while textColor is first resolved to a
        // colour value; both are colour resource ids.
        chip.setBackgroundResource(bgColor);
        chip.setTextColor(context.getResources().getColor(textColor));
        int padding = Tools.dip2px(context, PADDING_DP);
        chip.setPadding(padding, padding / 2, padding, padding / 2);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = Tools.dip2px(context, MARGIN_DP);
        lp.setMargins(margin, margin, margin, margin);
        chip.setLayoutParams(lp);
        return chip;
    }
}
