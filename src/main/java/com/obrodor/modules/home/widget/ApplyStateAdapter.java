package com.obrodor.modules.home.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.CommonBaseAdapter;
import com.obrodor.modules.home.JobApplyStateDelegate;
import com.obrodor.modules.home.bean.ApplyStateItem;
import com.obrodor.utils.TimeUtils;
import com.obrodor.utils.Utils;

import java.util.HashSet;

public class ApplyStateAdapter extends CommonBaseAdapter<ApplyStateItem> {

    /**
     * Status codes are compared as strings with equals; code 6 has no icon, so the row keeps the
     * icon of the recycled view.
     */
    public static final String SEND = "1";
    public static final String CHECK = "2";
    public static final String PASS = "3";
    public static final String INTERVIEW = "4";
    public static final String DISABLE = "5";
    public static final String FINISH = "7";
    public static final String FAIL = "8";

    /**
     * Positions of rows shown as unread; a broadcast is sent when this set goes from empty to
     * non-empty and back.
     */
    private HashSet<Integer> noReads = new HashSet<Integer>();


    public ApplyStateAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        Holder holder;
        // Rows are reused, so every field must be set again in setData, even where it ends up
        // hidden or empty.
        if (convertView == null){
            v = inflater.inflate(R.layout.item_list_apply_state, parent, false);
            holder = new Holder(v);
            v.setTag(holder);
        }else {
            holder = (Holder)v.getTag();
        }

        holder.setData(position);

        return v;
    }

    private class Holder{
        private ImageView icon;
        private TextView state;
        private TextView name;
        private TextView company;
        private TextView location;
        private TextView time;
        private TextView offer;
        private View dot;

        private Holder(View v) {
            this.icon = (ImageView)v.findViewById(R.id.state_icon);
            this.state = (TextView)v.findViewById(R.id.state_text);
            this.name = (TextView)v.findViewById(R.id.job_name);
            this.company = (TextView)v.findViewById(R.id.job_compnay);
            this.location = (TextView)v.findViewById(R.id.job_city);
            this.time = (TextView)v.findViewById(R.id.job_time);
            this.offer = (TextView)v.findViewById(R.id.offer);

            this.dot = v.findViewById(R.id.small_dot);
        }

        private void setData(int position) {
            ApplyStateItem data = getItem(position);
            String status = data.status;
            name.setText(data.name);

            company.setText(data.corporation_name);
            location.setText(data.workplace == null || data.workplace.size() == 0?""
                                : data.workplace.get(0).name);
            // Takes the applied time as "yyyy-MM-dd HH:mm:ss" text and turns it into a display
            // string.
            time.setText(TimeUtils.caculateTime(data.applied_at, "yyyy-MM-dd HH:mm:ss"));
            offer.setText(Utils.getSalary(data.salary_begin, data.salary_end));
            Integer i = new Integer(position);
            // Only the exact value "N" counts as unread; null or any other value is treated as
            // read.
            if ("N".equals(data.is_read)) {
                dot.setVisibility(View.VISIBLE);
                // Broadcast only on the change from no unread rows to some, not for each unread
                // row.
                if(noReads.size()==0){
                    sendMsgStateChanged(true);
                }
                noReads.add(i);
            } else {
                dot.setVisibility(View.GONE);
                // A row counts only once it has been rendered, so unread rows never scrolled into
                // view do not keep the flag set.
                if(noReads.size()>0){
                    noReads.remove(i);
                    if(noReads.size()==0){
                        sendMsgStateChanged(false);
                    }
                }
            }
            // A status missing from the map gives null text.
            state.setText(JobApplyStateDelegate.status.get(data.status));

            if (SEND.equals(status)){
                icon.setImageResource(R.drawable.ic_apply_send);  // 已投递
            }else if(CHECK.equals(status)){
                icon.setImageResource(R.drawable.ic_apply_check); //待面试
            }else if(PASS.equals(status)){
                icon.setImageResource(R.drawable.ic_apply_pass);  // 已通过
            }else if(INTERVIEW.equals(status)){
                icon.setImageResource(R.drawable.ic_apply_interview); //已邀面
            }else if(DISABLE.equals(status)){
                icon.setImageResource(R.drawable.ic_apply_fail); // 不合适
            }else if(FAIL.equals(status)){
                icon.setImageResource(R.drawable.ic_apply_fail); // 流程问题
            }else if(FINISH.equals(status)){
                icon.setImageResource(R.drawable.ic_apply_finish); // 已结束
            }
        }
    
    /**
     * Sends "com.obrodor.APPLY_STATE_CHANGE" with has_no_read, for receivers that show an unread
     * marker.
     */
    private void sendMsgStateChanged(boolean hasNoRead){
        Intent statehanged = new Intent("com.obrodor.APPLY_STATE_CHANGE");
        statehanged.putExtra("has_no_read", hasNoRead);
        context.sendBroadcast(statehanged);
    }
}
}
