/*
 * Shows one picture per activity row and reuses recycled rows. Each bind looks up the image view
 * again instead of caching it in a holder.
 */
package com.obrodor.modules.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obrodor.R;
import com.obrodor.base.CommonBaseAdapter;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.modules.home.bean.RecommendActivities;

/**
 * Rows of the discovery job activities: each activity's picture.
 */
public class DiscoveryJobAdapter extends CommonBaseAdapter<RecommendActivities> {

    public DiscoveryJobAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_discovery_job, parent, false);
        }
        BasicLazyLoadImageView image = (BasicLazyLoadImageView) convertView.findViewById(R.id.discovery_job_image);
        // Set before each URL request, so new and recycled rows alike get the same default
        // resource.
        image.setDefaultResource(R.drawable.ic_job_default);
        image.requestDisplayURL(getItem(position).image);
        return convertView;
    }
}
