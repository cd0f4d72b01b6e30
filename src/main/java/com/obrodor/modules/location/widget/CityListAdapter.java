/*
 * Serves an ExpandableListView from two inputs set separately. The alpha table fixes the number
 * and order of groups, and the map from letter to city list fills each group. A letter missing
 * from the map has zero children, and so does every group before setDatas. The chosen set only
 * changes text color, and every setter refreshes the list.
 */
package com.obrodor.modules.location.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.modules.location.City;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cities grouped by initial letter: the groups are the letters of the alpha table, in its order,
 * and the children of a group are the cities stored under that letter. Chosen cities are
 * highlighted.
 */
public class CityListAdapter extends BaseExpandableListAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Starts empty, so the list shows no groups until setAlphaTable runs.
     */
    private String[] mAlphaTable = new String[0];
    private Map<String, List<City>> mDatas;
    /**
     * Lookups use City's equals and hashCode, so updateCityState must be given cities that match
     * the listed ones under those methods.
     */
    private Set<City> mChosed = new HashSet<City>();

    public CityListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setAlphaTable(String[] alphaTable) {
        mAlphaTable = alphaTable;
        notifyDataSetChanged();
    }

    public void setDatas(Map<String, List<City>> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * Adding a city twice or removing one that is absent leaves the set unchanged, but the list is
     * still refreshed.
     */
    public void updateCityState(City city, boolean selected) {
        if (selected) {
            mChosed.add(city);
        } else {
            mChosed.remove(city);
        }
        notifyDataSetChanged();
    }

    public void clearChildClick() {
        mChosed.clear();
        notifyDataSetChanged();
    }

    private List<City> getCities(int groupPosition) {
        // Until setDatas runs a group has no cities.
        return mDatas == null ? null : mDatas.get(mAlphaTable[groupPosition]);
    }

    @Override
    public int getGroupCount() {
        return mAlphaTable.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<City> cities = getCities(groupPosition);
        return cities == null ? 0 : cities.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return mAlphaTable[groupPosition];
    }

    @Override
    public City getChild(int groupPosition, int childPosition) {
        // Valid only for indices below getChildrenCount; the null list of a group without data is
        // passed on as is.
        return getCities(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are reported as unstable and the list does not rely on
        // them surviving a data change.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_city_group, parent, false);
        }
        TextView group = (TextView) convertView.findViewById(R.id.group);
        group.setText(getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_city_child, parent, false);
        }
        City city = getChild(groupPosition, childPosition);
        TextView name = (TextView) convertView.findViewById(R.id.city_name);
        name.setText(city.name);
        // A chosen city is drawn in main_orange and any other in text_color_black; the color is
        // set on every bind, so a recycled row never keeps an old highlight.
        name.setTextColor(mContext.getResources().getColor(
                mChosed.contains(city) ? R.color.main_orange : R.color.text_color_black));
        // The last city of a group is followed by the next letter header, not by a divider.
        convertView.findViewById(R.id.city_child_divider).setVisibility(isLastChild ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every city row is clickable, chosen or not.
        return true;
    }
}
