/*
 * Binds each Corporation of the list to a row view. The row's three widgets are looked up once and
 * kept in a Holder stored as the view's tag, and every getView call refills them from the item at
 * that position.
 */
package com.obrodor.modules.recommend.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.CommonBaseAdapter;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.modules.recommend.bean.Corporation;

/**
 * Rows of the companies of a recommended topic: logo, name, and industry / nature / scale.
 */
public class CorporationAdapter extends CommonBaseAdapter<Corporation> {

    public CorporationAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A row is inflated only when the list has none to recycle. A recycled row already carries
        // its Holder as tag, so the findViewById lookups run once per row view rather than on
        // every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_corporation, parent, false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.fillData(getItem(position));
        return convertView;
    }

    private class Holder {
        private BasicLazyLoadImageView icon;
        private TextView name;
        private TextView property;

        private Holder(View v) {
            icon = (BasicLazyLoadImageView) v.findViewById(R.id.list_corporation_icon);
            name = (TextView) v.findViewById(R.id.list_corporation_name);
            property = (TextView) v.findViewById(R.id.list_corporation_property);
        }

        private void fillData(Corporation corporation) {
            // Set on every bind, before the logo is requested, because the same image view serves
            // different companies as rows are recycled.
            icon.setDefaultResource(R.drawable.ic_job_default);
            icon.requestDisplayURL(corporation.logo);
            name.setText(corporation.name);
            StringBuilder builder = new StringBuilder();
            // Joins the non-empty parts in this order, and a separator is added only when the
            // builder already holds text, so no separator is doubled or left at an end. For
            // example, industry "IT", nature empty and scale "50-150" give "IT / 50-150", and all
            // three empty give an empty text.
            for (String part : new String[]{corporation.industry, corporation.nature, corporation.scale}) {
                if (!TextUtils.isEmpty(part)) {
                    builder.append(builder.length() == 0 ? "" : " / ").append(part);
                }
            }
            property.setText(builder);
        }
    }
}
