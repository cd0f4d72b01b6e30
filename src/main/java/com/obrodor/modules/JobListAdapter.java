/*
 * Backs a job list with Position items and reuses row views through a Holder kept in each view's
 * tag. The Holder fills the logo, title, company, first workplace, update time and salary for each
 * row, plus a divider under the last row. The first mNewNums rows carry a "new" badge until
 * onItemClick records their position, and clear resets the count.
 */
package com.obrodor.modules;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.CommonBaseAdapter;
import com.obrodor.lib.L;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.TimeUtils;
import com.obrodor.utils.Utils;

import java.util.HashSet;

public class JobListAdapter extends CommonBaseAdapter<Position> {

	/**
	 * Count of leading rows treated as new; a row whose position is below it gets the badge.
	 */
	private int mNewNums = 0;

    /**
     * Holds tapped positions rather than items; clear leaves this set as it is.
     */
    private HashSet<Integer> mClicks = new HashSet<Integer>();

	public JobListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Holder holder ;
		if (v == null) {
			v = inflater.inflate(R.layout.item_list_job, parent, false);
			holder = new Holder(v);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}
		holder.fillData(getItem(position), position);
		return v;
	}

	public void setNewNums(int nums) {
		// Negative counts are stored as 0, which turns the badge off for every row.
		mNewNums = nums < 0 ? 0 : nums;
	}

	@Override
	public void clear() {
		super.clear();
		mNewNums = 0;
	}

    public void onItemClick(int position) {
        mClicks.add(position);
        notifyDataSetChanged();
    }

	private class  Holder {
		private BasicLazyLoadImageView icon;
		private TextView name;
		private TextView company;
		private TextView location;
		private TextView time;
		private TextView offer;
		private View bottomDivider;

		private Holder(View v) {
			icon = (BasicLazyLoadImageView) v.findViewById(R.id.list_job_icon);
			name = (TextView) v.findViewById(R.id.list_job_name);
			company = (TextView) v.findViewById(R.id.list_job_compnay);
			location = (TextView) v.findViewById(R.id.list_job_city);
			time = (TextView) v.findViewById(R.id.list_job_time);
			offer = (TextView) v.findViewById(R.id.list_job_offer);
			bottomDivider = v.findViewById(R.id.bottom_divider);
		}

		private void fillData(Position job, int position) {
			icon.setDefaultResource(R.drawable.ic_job_default);
			L.i(position + ": " + job.logopath);
			icon.requestDisplayURL(job.logopath);
			name.setText(StringUtil.replaceBrackets(job.name));
			company.setText(job.corporation_name);
			location.setText(job.workplace != null && job.workplace.size() != 0
					? job.workplace.get(0).name : "");
			time.setText(TimeUtils.caculateTime(job.last_updated_at));
			offer.setText(Utils.getSalary(job.salary_begin, job.salary_end));
			// The divider shows only under the last row; with 5 items, only position 4 gets it.
			if (position == getCount() - 1) {
				bottomDivider.setVisibility(View.VISIBLE);
			} else {
				bottomDivider.setVisibility(View.GONE);
			}
			// With mNewNums 3 and position 1 clicked, rows 0 and 2 get the badge and row 1 does
			// not.
			if (position < mNewNums && !mClicks.contains(position)) {
				name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_new, 0);
			} else {
				name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			}
		}
	}
}
