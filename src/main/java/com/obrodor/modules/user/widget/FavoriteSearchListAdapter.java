/*
 * Shows favorited search results as job rows, reusing each row view through a Holder stored in the
 * view's tag. getView inflates item_list_job only when no view is recycled. fillData then sets
 * every shown field from the item at that position, so nothing from a previous row carries over.
 * Only the last row shows its bottom divider.
 */
package com.obrodor.modules.user.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.CommonBaseAdapter;
import com.obrodor.beans.FavoriteSearchBean.FavoriteSearchResults;
import com.obrodor.lib.L;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.modules.home.bean.Workplace;
import com.obrodor.utils.TimeUtils;
import com.obrodor.utils.Utils;

public class FavoriteSearchListAdapter extends CommonBaseAdapter<FavoriteSearchResults> {
	private final String TAG = FavoriteSearchListAdapter.class.getSimpleName();
	
	public FavoriteSearchListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			// Inflated against the parent with attachToRoot false, so the list's layout params
			// apply while the list adds the view itself.
			convertView = inflater.inflate(R.layout.item_list_job, parent, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		FavoriteSearchResults job = this.getItem(position);
		holder.fillData(job, position);
		return convertView;
	}

	private class Holder {
		BasicLazyLoadImageView icon;
		TextView name;
		TextView company;
		TextView location;
		TextView time;
		TextView offer;
		View bottomDivider;

		private Holder(View convertView) {
			icon = (BasicLazyLoadImageView) convertView.findViewById(R.id.list_job_icon);
			name = (TextView) convertView.findViewById(R.id.list_job_name);
			company = (TextView) convertView.findViewById(R.id.list_job_compnay);
			location = (TextView) convertView.findViewById(R.id.list_job_city);
			time = (TextView) convertView.findViewById(R.id.list_job_time);
			// The time label is hidden for every row, even though fillData still sets its text.
			time.setVisibility(View.GONE);
			offer = (TextView) convertView.findViewById(R.id.list_job_offer);
			bottomDivider = convertView.findViewById(R.id.bottom_divider);
		}

		private void fillData(FavoriteSearchResults job, int position) {
			this.icon.setDefaultResource(R.drawable.ic_job_default);
			L.d(TAG, position + ": "+ job.getLogopath());
			this.icon.requestDisplayURL(job.getLogopath());

			this.name.setText(job.getName());
			this.company.setText(job.getCorporation_name());

			String location_str = "";
			// Only the first workplace is shown. A null or empty list gives an empty string. The
			// element is cast to Workplace to read its name.
			if (job.getWorkplace() != null && job.getWorkplace().size() != 0) {
				location_str = ((Workplace) job.getWorkplace().get(0)).name;
			}
			this.location.setText(location_str);

			this.time.setText(TimeUtils.caculateTime(job.getLast_updated_at()));

			this.offer.setText(Utils.getSalary(job.getSalary_begin(), job.getSalary_end()));

			// With 5 items, only position 4 gets a visible divider. The else branch is needed
			// because a recycled view may still be VISIBLE from an earlier last row.
			if (position == getCount() - 1)
				bottomDivider.setVisibility(View.VISIBLE);
			else
				bottomDivider.setVisibility(View.GONE);
			
			// Clears all four compound drawables on the name on every bind, so no row shows an
			// icon beside the title.
			this.name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
	}
}
