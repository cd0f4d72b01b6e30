/*
 * Adapter over a fixed array of strings given at construction, each shown as one text row.
 */
package com.obrodor.modules.search.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.CommonBaseAdapter;

import java.util.Arrays;

/**
 * Plain text rows of an inline filter list on the search result screen; row i shows items[i].
 */
public class FilterAdapter extends CommonBaseAdapter<String> {

    public FilterAdapter(Context context, String[] items) {
        super(context);
        // Arrays.asList wraps the array rather than copying it, so later writes to items show on
        // the next redraw. A null array throws here.
        setDatas(Arrays.asList(items));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_filter_detail, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.item_name);
        name.setText(getItem(position));
        return convertView;
    }
}
