/*
 * Shows each City of the current list in a row, coloured orange when the city is in the selection
 * set and black otherwise. The selection is a set kept apart from the list, so setCities can swap
 * in other cities without touching it. setSelected and clearSelection redraw the list at once.
 */
package com.obrodor.modules.search.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.CommonBaseAdapter;
import com.obrodor.modules.location.City;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * City rows of the location picker; selected cities are highlighted, and stay selected when
 * another province's cities are shown.
 */
public class CityAdapter extends CommonBaseAdapter<City> {

    /**
     * Since this is a HashSet, membership and removal go by City's equals and hashCode; adding a
     * city already in it changes nothing.
     */
    private final Set<City> mSelected = new HashSet<City>();

    public CityAdapter(Context context) {
        super(context);
    }

    public void setCities(List<City> cities) {
        setDatas(cities);
    }

    public void setSelected(City city, boolean selected) {
        if (selected) {
            mSelected.add(city);
        } else {
            mSelected.remove(city);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        mSelected.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled without a holder, so the text view is looked up on each bind. The
            // colour is set every time because a recycled row may still carry the other state.
            convertView = inflater.inflate(R.layout.item_list_city_child, parent, false);
        }
        City city = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.city_name);
        name.setText(city.name);
        name.setTextColor(context.getResources().getColor(
                mSelected.contains(city) ? R.color.main_orange : R.color.text_color_black));
        return convertView;
    }
}
