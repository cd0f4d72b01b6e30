/*
 * Lists provinces and marks one row by its position, not by the object, with dark text and a
 * visible arrow. Every other row gets gray text and a hidden arrow.
 */
package com.obrodor.modules.search.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.CommonBaseAdapter;
import com.obrodor.modules.location.Province;

import java.util.List;

/**
 * Province rows of the location picker; the selected row (the first until one is tapped) is
 * marked with the arrow and dark text.
 */
public class ProvinceAdapter extends CommonBaseAdapter<Province> {

    private int mSelectedPosition = 0;

    public ProvinceAdapter(Context context, List<Province> provinces) {
        super(context);
        setDatas(provinces);
    }

    public void setSelectedPosition(int position) {
        // Only records the position; the rows change only when the list next redraws, because
        // nothing here notifies the adapter's observers.
        mSelectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_filter_menu, parent, false);
        }
        // Both the colour and the arrow are set for every row, selected or not, because a recycled
        // row may carry the other state.
        boolean selected = position == mSelectedPosition;
        TextView name = (TextView) convertView.findViewById(R.id.item_name);
        name.setText(getItem(position).name);
        name.setTextColor(context.getResources().getColor(
                selected ? R.color.text_color_black : R.color.text_color_gray2));
        convertView.findViewById(R.id.arrow).setVisibility(selected ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
