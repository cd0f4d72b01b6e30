/*
 * Binds each message to a recycled row through a holder kept in the row's tag.
 */
package com.obrodor.modules.message.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.CommonBaseAdapter;
import com.obrodor.modules.message.bean.MessageItem;
import com.obrodor.utils.TimeUtils;

/**
 * Rows of the message list: title, text, how long ago, and a dot while unread.
 */
public class MessageAdapter extends CommonBaseAdapter<MessageItem> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_message, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.fillData(getItem(position));
        return convertView;
    }

    /**
     * Caches the four child views of one row, created once per inflated row.
     */
    private class Holder {
        private TextView title;
        private TextView content;
        private TextView time;
        private View unread;

        private Holder(View v) {
            title = (TextView) v.findViewById(R.id.message_title);
            content = (TextView) v.findViewById(R.id.message_content);
            time = (TextView) v.findViewById(R.id.message_time);
            unread = v.findViewById(R.id.message_unread);
        }

        private void fillData(MessageItem item) {
            // A message without an interview shows an empty title and content, and the null also
            // clears text left over in a recycled row.
            title.setText(item.interview == null ? null : item.interview.title);
            content.setText(item.interview == null ? null : item.interview.content);
            time.setText(TimeUtils.caculateTime(item.updated_at, "yyyy-MM-dd HH:mm:ss"));
            // Only the exact string "N" shows the dot; any other value, null included, hides it
            // with INVISIBLE, so the row keeps its layout.
            unread.setVisibility("N".equals(item.is_read) ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
