/*
 * Binds each article to a row of picture, title and summary, taking items from CommonBaseAdapter
 * through getItem. Inflated rows are reused through a holder kept in each row's tag.
 */
package com.obrodor.modules.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.CommonBaseAdapter;
import com.obrodor.beans.DiscoveryInfoListBean.Results.DiscoveryInfoListItemBean;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;

/**
 * Rows of a discovery category's articles: picture, title and summary.
 */
public class DiscoveryInfoPageAdapter extends CommonBaseAdapter<DiscoveryInfoListItemBean> {

    /** The category whose page the rows are. */
    private String categoryId;

    public DiscoveryInfoPageAdapter(Context context) {
        super(context);
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Inflates a new row only when the list has none to recycle; the Holder goes into the tag
        // so later binds skip the view lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_discovery_info, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.fillData(getItem(position));
        return convertView;
    }

    /**
     * Caches the three child views of one row; one is created per inflated row and lives as long
     * as that row.
     */
    private class Holder {
        private BasicLazyLoadImageView picture;
        private TextView title;
        private TextView summary;

        private Holder(View v) {
            picture = (BasicLazyLoadImageView) v.findViewById(R.id.discovery_info_picture);
            title = (TextView) v.findViewById(R.id.discovery_info_title);
            summary = (TextView) v.findViewById(R.id.discovery_info_summary);
        }

        private void fillData(DiscoveryInfoListItemBean item) {
            // Sets the default resource before requesting the URL on every bind, whether the row
            // is new or recycled.
            picture.setDefaultResource(R.drawable.ic_job_default);
            picture.requestDisplayURL(item.getPicture());
            title.setText(item.getTitle());
            summary.setText(item.getSummary());
        }
    }
}
