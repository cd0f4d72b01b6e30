/*
 * Builds a vertical timeline of application states in code from the grouped list passed to the
 * constructor. Each group adds a small dot, an orange day label and a short connector. Each of its
 * details then adds a large dot, a state name and a time. A detail with state "4" and a remark
 * also gets an inflated card showing interview time, contact, phone and location, with buttons
 * that dial the phone or open the map link in WebViewActivity. Every view gets a generated id, so
 * RelativeLayout rules can stack each row BELOW the current value of line, the anchor threaded
 * through both loops. resize pads the card's HR label.
 */
package com.obrodor.modules.apply.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.apply.ApplyStateTracingFragment.ApplyTracingShowItem;
import com.obrodor.modules.apply.ApplyStateTracingFragment.Item;
import com.obrodor.modules.web.WebViewActivity;
import com.obrodor.utils.CollectionUtil;
import com.obrodor.utils.ViewUtils;

import java.util.List;

public class StateItem extends RelativeLayout {

    /**
     * Groups to draw, each with a day string and a details list; the constructor keeps the given
     * reference, and an empty collection produces no child views.
     */
    private List<ApplyTracingShowItem> mItems;

    public StateItem(Context context, List<ApplyTracingShowItem> item) {
        super(context);
        mItems = item;
        setBackgroundColor(Color.WHITE);
        // Children are built only here, so later changes to the list contents are not reflected in
        // the layout.
        initViews(context);
    }

    private void initViews(Context context) {
        if (CollectionUtil.isEmpty(mItems)) {
            return;
        }

        // A 1x1 invisible anchor 25dp below the top gives the first small dot something to sit
        // BELOW, because line must always refer to a view that has an id.
        View firstAnchorView = new View(context);
        LayoutParams firstAnchorViewLayoutParams = new LayoutParams(1, 1);
        firstAnchorViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        firstAnchorViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        firstAnchorViewLayoutParams.topMargin = Tools.dip2px(context, 25);
        firstAnchorView.setId(ViewUtils.generateViewId());
        addView(firstAnchorView, firstAnchorViewLayoutParams);
        // circleDesc ends up as the current group's day label and sets the left edge of that
        // group's detail text; line is always the lowest connector so far, the anchor the next dot
        // hangs under.
        View circle = null;
        View circleDesc = null;
        View line = firstAnchorView;
        for (int i = 0; i < mItems.size(); i++) {
            ApplyTracingShowItem show_item = mItems.get(i);
            circle = new ImageView(context);
            circle.setId(ViewUtils.generateViewId());
            ((ImageView) circle).setImageResource(R.drawable.ic_dot_small);
            LayoutParams circleLayoutParams = new LayoutParams(Tools.dip2px(context, 6), Tools.dip2px(context, 6));
            // The horizontal centre is 25 + 6/2 = 28dp, matching the 1dp connectors at 27.5dp and
            // the 12dp detail dots at 22 + 12/2 = 28dp, so dots and lines form one straight
            // column.
            circleLayoutParams.leftMargin = Tools.dip2px(context, 25);
            circleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            circleLayoutParams.addRule(RelativeLayout.BELOW, line.getId());
            addView(circle, circleLayoutParams);

            circleDesc = new TextView(context);
            circleDesc.setId(ViewUtils.generateViewId());
            TextView mDayShow = (TextView) circleDesc;
            mDayShow.setTextSize(12);
            mDayShow.setTextColor(context.getResources().getColor(R.color.text_color_orange));
            mDayShow.setText(show_item.day);
            LayoutParams mDayShowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mDayShowParams.leftMargin = Tools.dip2px(context, 15);
            // The negative top margin lifts the day label by 5dp so its text lines up with the
            // small dot instead of starting below it.
            mDayShowParams.topMargin = Tools.dip2px(context, -5);
            mDayShowParams.addRule(RelativeLayout.BELOW, line.getId());
            mDayShowParams.addRule(RelativeLayout.RIGHT_OF, circle.getId());
            addView(circleDesc, mDayShowParams);

            // Reassigning line makes this 33dp connector under the small dot the anchor for the
            // group's first detail dot.
            line = new View(context);
            line.setId(ViewUtils.generateViewId());
            line.setBackgroundResource(R.color.main_orange);
            LayoutParams lineLayoutParams = new LayoutParams(
                    Tools.dip2px(context, 1),
                    Tools.dip2px(context, 33));
            lineLayoutParams.leftMargin = Tools.dip2px(context, 27.5f);
            lineLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lineLayoutParams.addRule(RelativeLayout.BELOW, circle.getId());
            addView(line, lineLayoutParams);

            for (int j = 0; j < show_item.details.size(); j++) {
                Item item = show_item.details.get(j);
                View detailCircle = new ImageView(context);
                detailCircle.setId(ViewUtils.generateViewId());
                ((ImageView) detailCircle).setImageResource(R.drawable.ic_dot_big);
                LayoutParams detailCircleLayoutParams = new LayoutParams(Tools.dip2px(context, 12), Tools.dip2px(context, 12));
                detailCircleLayoutParams.leftMargin = Tools.dip2px(context, 22);
                detailCircleLayoutParams.addRule(RelativeLayout.BELOW, line.getId());
                addView(detailCircle, detailCircleLayoutParams);

                TextView state = new TextView(context);
                state.setId(ViewUtils.generateViewId());
                state.setText(item.stateName);
                state.setTextSize(15);
                state.setTextColor(getResources().getColor(R.color.text_color_black));
                LayoutParams stateLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Aligning to circleDesc puts every state name in the same column as its group's
                // day label; the -6dp top margin lifts the text against the large dot's top edge.
                stateLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, circleDesc.getId());
                stateLayoutParams.addRule(RelativeLayout.ALIGN_TOP, detailCircle.getId());
                stateLayoutParams.topMargin = Tools.dip2px(context, -6);
                addView(state, stateLayoutParams);

                TextView time = new TextView(context);
                time.setTextSize(12);
                time.setTextColor(0xFFB8B8B8);
                time.setText(item.stateTime);
                time.setId(ViewUtils.generateViewId());
                LayoutParams timeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                timeLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, state.getId());
                timeLayoutParams.addRule(RelativeLayout.BELOW, state.getId());
                timeLayoutParams.topMargin = Tools.dip2px(context, 5);
                addView(time, timeLayoutParams);


                // The card is added only when a remark exists and the state string is exactly "4";
                // every other detail gets a plain fixed-height connector instead.
                if (item.remark != null && item.state.equals("4")) {
                    // Inflating with this as parent but attachToRoot false keeps the view
                    // detached, so it can be added below with its own id and RelativeLayout
                    // params.
                    View remarkView = LayoutInflater.from(context).inflate(R.layout.view_apply_status_remark, this, false);
                    remarkView.setId(ViewUtils.generateViewId());
                    TextView remarkInterviewTime = (TextView) (remarkView.findViewById(R.id.apply_remark_time));
                    TextView remarkHR = (TextView) (remarkView.findViewById(R.id.apply_remark_hr));
                    TextView remarkTel = (TextView) (remarkView.findViewById(R.id.apply_remark_tel));
                    TextView remarkAddress = (TextView) (remarkView.findViewById(R.id.apply_remark_address));
                    remarkInterviewTime.setText(item.remark.interview_time);
                    remarkHR.setText(item.remark.contact);
                    remarkTel.setText(item.remark.phone);
                    remarkAddress.setText(item.remark.interview_location);
                    TextView label = (TextView) remarkView.findViewById(R.id.hr_label);
                    // Pads the HR label with spaces so its width approaches that of the
                    // apply_remark_time string.
                    resize(label);

                    remarkView.findViewById(R.id.apply_remark_call_hr).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dials by viewing a tel: URI built from the remark phone; the
                            // new-task flag is added because the intent is started from C.get()
                            // rather than from this view's context.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + item.remark.phone));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            C.get().startActivity(intent);
                        }
                    });
                    remarkView.findViewById(R.id.apply_remark_check_location).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent mapIntent = new Intent(C.get(), WebViewActivity.class);
                            // The map link travels as the "url" extra; this intent is started from
                            // the view's own context with no extra flags.
                            mapIntent.putExtra("url", item.remark.interview_map_url);
                            getContext().startActivity(mapIntent);
                        }
                    });
                    LayoutParams remarkViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    remarkViewLayoutParams.addRule(RelativeLayout.BELOW, time.getId());
                    remarkViewLayoutParams.topMargin = Tools.dip2px(context, 7);
                    remarkViewLayoutParams.leftMargin = Tools.dip2px(context, 39.5f);
                    remarkViewLayoutParams.rightMargin = Tools.dip2px(context, 12.5f);
                    addView(remarkView, remarkViewLayoutParams);

                    // Skips the connector only after the very last detail of the last group. With
                    // two groups of 3 and 1 details, connectors follow (0,0), (0,1) and (0,2), the
                    // last leading down to group 1's small dot, but none follows (1,0).
                    if (i != mItems.size() - 1 || j != show_item.details.size() - 1) {
                        View anotherLine = new View(context);
                        anotherLine.setId(ViewUtils.generateViewId());
                        anotherLine.setBackgroundResource(R.color.main_orange);
                        // The height is WRAP_CONTENT, but BELOW the detail dot combined with
                        // ALIGN_BOTTOM of the card stretches the line from the dot down to the
                        // card's bottom edge.
                        LayoutParams anotherLineLayoutParams = new LayoutParams(
                                Tools.dip2px(context, 1),
                                LayoutParams.WRAP_CONTENT);
                        anotherLineLayoutParams.addRule(RelativeLayout.BELOW, detailCircle.getId());
                        anotherLineLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, remarkView.getId());
                        anotherLineLayoutParams.leftMargin = Tools.dip2px(context, 27.5f);
                        addView(anotherLine, anotherLineLayoutParams);

                        // The next detail dot, or the next group's small dot, hangs below this
                        // line.
                        line = anotherLine;
                    }

                } else {
                    //只要不是最后一个2级状态，都要补一个线
                    if (i != mItems.size() - 1 || j != show_item.details.size() - 1) {
                        // Without a card, a fixed 62dp connector spans the state name and time
                        // rows down to the next dot.
                        View anotherLine = new View(context);
                        anotherLine.setId(ViewUtils.generateViewId());
                        anotherLine.setBackgroundResource(R.color.main_orange);
                        LayoutParams anotherLineLayoutParams = new LayoutParams(
                                Tools.dip2px(context, 1),
                                Tools.dip2px(context, 62));
                        anotherLineLayoutParams.addRule(RelativeLayout.BELOW, detailCircle.getId());
                        anotherLineLayoutParams.leftMargin = Tools.dip2px(context, 27.5f);
                        addView(anotherLine, anotherLineLayoutParams);

                        line = anotherLine;
                    }
                }

            }
        }
    }

    /**
     * Grows a run of spaces between "H" and "R：" until the measured text reaches the width of the
     * apply_remark_time string, never letting it pass 40dp. It then sets whichever of the last two
     * candidates is closer to that width.
     */
    private void resize(TextView textView) {
        String target = getResources().getString(R.string.apply_remark_time);
        String first = "H";
        String last = "R：";
        String need = "";
        int max = Tools.dip2px(getContext(), 40);

        L.i("max: " + max);

        TextPaint mPaint = textView.getPaint();
        float targetWidth = mPaint.measureText(target);
        L.i("targetLength: " + targetWidth);
        float temp = mPaint.measureText(first + need + last);
        L.i("temp: " + temp);
        String result = need;
        // result always holds the padding one step behind need. Example: target 50px, base 30px,
        // 9px per space; widths go 39, 48, 57, ending with result at two spaces and need at three.
        while (temp < targetWidth) {
            result = need;
            need = need + " ";
            temp = mPaint.measureText(first + need + last);
            L.i("temp: " + temp);
            // Past the 40dp cap the last step is undone, so need and result become equal and
            // either branch sets the same text.
            if (temp > max) {
                temp = max;
                need = result;
                break;
            }
        }
        // This also caps the case where the loop never ran because the unpadded text already
        // reached the target; both candidates are then the bare string.
        if (temp > max) {
            temp = max;
        }
        result = first + result + last;
        need = first + need + last;
        float newWidth = mPaint.measureText(result);
        float tempWidth = Math.abs(temp - targetWidth);
        float newWidth2 = Math.abs(newWidth - targetWidth);
        // Takes result only when it is strictly closer. In the example |57-50| = 7 > |48-50| = 2,
        // so two spaces win; on a tie need is used.
        if (tempWidth > newWidth2) {
            textView.setText(result);
        } else {
            textView.setText(need);
        }
    }
}
