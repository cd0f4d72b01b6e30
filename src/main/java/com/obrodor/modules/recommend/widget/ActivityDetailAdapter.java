/*
 * Renders each Position as a row with job name, company, first workplace, relative update time and
 * salary range. getView reuses recycled row views together with their Holder, which is stored as
 * the view tag. The views are therefore looked up by id only when a row is first inflated.
 */
package com.obrodor.modules.recommend.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.CommonBaseAdapter;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.TimeUtils;
import com.obrodor.utils.Utils;

public class ActivityDetailAdapter extends CommonBaseAdapter<Position> {

	public ActivityDetailAdapter(Context context) {
		super(context);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.item_list_activity_detail,
					parent, false);
			holder = new Holder(convertView);
			convertView.setTag(holder);

		} else {
			holder = (Holder) convertView.getTag();
		}

		// Every field is set on each call, which overwrites whatever a reused row showed before.
		holder.fillData(getItem(position));
		return convertView;
	}

	private class Holder {
		private TextView name;
		private TextView company;
		private TextView location;
		private TextView offer;
		private TextView time;

		private Holder(View v) {
			name = (TextView) v.findViewById(R.id.list_job_name);
			company = (TextView) v.findViewById(R.id.list_job_compnay);
			location = (TextView) v.findViewById(R.id.list_job_city);
			time = (TextView) v.findViewById(R.id.list_job_time);
			offer = (TextView) v.findViewById(R.id.list_job_offer);
		}

		private void fillData(Position job) {
			name.setText(StringUtil.replaceBrackets(job.name));
			company.setText(job.corporation_name);
			// Only the first workplace is shown. A null or empty list yields an empty string, so a
			// recycled row does not keep its old city.
			location.setText(job.workplace != null
					&& job.workplace.size() != 0 ? job.workplace.get(0).name
					: "");
			time.setText(TimeUtils.caculateTime(job.last_updated_at));
			offer.setText(Utils.getSalary(job.salary_begin, job.salary_end));

		}

	}

}
