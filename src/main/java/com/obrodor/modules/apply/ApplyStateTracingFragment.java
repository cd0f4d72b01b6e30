/*
 * Shows an application's progress: the job summary comes from the ApplyStateItem argument, while
 * the status history arrives through the delegate, which calls fillData. fillData keeps the
 * response and groups its status entries by day on a background task, then adds one StateItem view
 * holding all groups. The arguments must carry a non-empty apply_id or the activity finishes. The
 * position-detail button works only after data has arrived, since it reads the position id from
 * the stored response.
 */
package com.obrodor.modules.apply;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseFragment;
import com.obrodor.lib.async.PoolAsyncTask;
import com.obrodor.lib.collections.Lists;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.modules.apply.bean.ApplyTracingBean;
import com.obrodor.modules.apply.bean.ApplyTracingItem;
import com.obrodor.modules.apply.bean.ApplyTracingRemark;
import com.obrodor.modules.apply.widget.StateItem;
import com.obrodor.modules.home.bean.ApplyStateItem;
import com.obrodor.modules.opportunity.OpportunityDetailActivity;
import com.obrodor.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ApplyStateTracingFragment extends BaseFragment implements
																	View.OnClickListener {

	private String mApplyId;
	private BasicLazyLoadImageView mJobCompanyIcon;
	private TextView mJobName;
	private TextView mCompanyName;
	private TextView mWorkplace;
	private TextView mOffer;
	private LinearLayout mStatusListLayout;
	
	private ApplyTracingBean mData;
	private ApplyStateTracingDelegate mDelegate;
	
	/**
	 * Summary passed as apply_item; when it is null the header fields stay as the layout defines
	 * them.
	 */
	private ApplyStateItem mItem;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = this.getArguments();
		// Without arguments or an apply_id no delegate is made, so onCreateView loads nothing.
		if (args == null) {
			this.getActivity().finish();
			return;
		} else {
			this.mApplyId = args.getString("apply_id");
			this.mItem = (ApplyStateItem) args.getSerializable("apply_item");
			if (TextUtils.isEmpty(this.mApplyId)) {
				this.getActivity().finish();
			} else {
				this.mDelegate = new ApplyStateTracingDelegate(this, this.mApplyId);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
													@Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_apply_tracing, container, false);
		initViews(v);
		// The delegate either fills from its cache or starts a request, so initViews must bind the
		// views first.
		if (this.mDelegate != null) {
			this.mDelegate.onCreateView();
		}
		return v;
	}
	
	private void initViews(View v) {
		v.findViewById(R.id.apply_tracing_scroll).setBackgroundColor(Color.WHITE);
		this.mJobName = (TextView) v.findViewById(R.id.apply_job_name);
		this.mCompanyName = (TextView) v.findViewById(R.id.apply_comany_name);
		this.mWorkplace = (TextView) v.findViewById(R.id.apply_workplace);
		this.mOffer = (TextView) v.findViewById(R.id.apply_job_offer);
		this.mJobCompanyIcon = (BasicLazyLoadImageView) v.findViewById(R.id.apply_company_icon);
		this.mStatusListLayout = (LinearLayout) v.findViewById(R.id.apply_trace_detail);
		
		v.findViewById(R.id.close).setOnClickListener(this);
		v.findViewById(R.id.apply_position_detail).setOnClickListener(this);
		
		if (this.mItem != null) {
			this.mJobName.setText(this.mItem.name);
			this.mCompanyName.setText(this.mItem.corporation_name);
			this.mWorkplace.setText(Utils.workplace2String(this.mItem.workplace));
			this.mOffer.setText(Utils.getSalary((this.mItem.salary_begin), this.mItem.salary_end));
			
			this.mJobCompanyIcon.setDefaultResource(R.drawable.ic_job_default);
			this.mJobCompanyIcon.requestDisplayURL(this.mItem.logopath);
		}
	}
	
	public void fillData(ApplyTracingBean data) {
		if (data != null) {
			// Stored before sorting because the background task reads the status-name map from
			// mData.
			this.mData = data;
			sortItems(data.results.application_status);
		}
	}
	
	private void goPositionDetail() {
		// Needs mData, which is set only once tracing data has arrived; until then nothing happens.
		if (this.mData == null) {
			return;
		}
		Intent goPositionDetail = new Intent(this.getActivity(), OpportunityDetailActivity.class);
		goPositionDetail.putExtra("position_id", this.mData.results.position.id);
		this.startActivity(goPositionDetail);
	}
	
	private void sortItems(final List<ApplyTracingItem> items) {
		
		new PoolAsyncTask<Void, Void, List<ApplyTracingShowItem>>() {

			@Override
			protected List<ApplyTracingShowItem> doInBackground(Void... params) {
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
				SimpleDateFormat sdf3 = new SimpleDateFormat("HH:mm", Locale.getDefault());
				
				List<ApplyTracingShowItem> rets = Lists.newArrayList();
				
				ApplyTracingShowItem ret = null;
				
				// Entries whose updated_at fails to parse are skipped. A new group starts whenever
				// the day differs from the previous entry's day, so only adjacent same-day entries
				// share a group; entries on days A, A, B, A give three groups.
				for (ApplyTracingItem item : items) {
					String time = item.updated_at;
					try {
						Date date = sdf1.parse(time);
						String day = sdf2.format(date);
						String hour = sdf3.format(date);

						if (ret == null || !(day.equals(ret.day))) {
							ret = new ApplyTracingShowItem();
							ret.day = day;
							ret.details = Lists.newArrayList();
							rets.add(ret);
						}

						Item showItem = new Item();
						// Maps the status code to its display name through the response's status
						// map.
						showItem.stateName = mData.status.get(item.status);
						showItem.stateTime = hour;
						showItem.state = item.status;
						showItem.remark = item.remark;
						ret.details.add(showItem);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
				
				// Groups are ordered newest day first, then each group's entries newest time
				// first, following the compareTo methods below.
				Collections.sort(rets);
				
				for (ApplyTracingShowItem atsi : rets) {
					Collections.sort(atsi.details);
				}
				
				return rets;
			}

			@Override
			protected void onPostExecute(List<ApplyTracingShowItem> result) {
				// The fragment may have been detached while sorting; without an activity no view
				// can be built.
				if (getActivity() == null) {
					return;
				}
				StateItem item = new StateItem(getActivity(), result);
				LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
																						LinearLayout.LayoutParams.MATCH_PARENT);
				// Each call appends another StateItem rather than replacing the previous one.
				mStatusListLayout.addView(item, itemLayoutParams);
			}
		}.execute();
		
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.close:
			this.getActivity().finish();
			break;
			
		case R.id.apply_position_detail:
			goPositionDetail();
			break;

		}
	}
	/**
	 * 按日期排序显示的实体
	 */
	public class ApplyTracingShowItem implements  Comparable<ApplyTracingShowItem>{
		/**
		 * Day string in yyyy-MM-dd form, the key the entries were grouped by.
		 */
		public String day;
		public List<Item> details;
		
		@Override
		public int compareTo(ApplyTracingShowItem another) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			int ret = 0;
				try {
					long time1 = sdf.parse(this.day).getTime();
					long time2 = sdf.parse(another.day).getTime();

					ret = time1 < time2 ? 1 : (time1 == time2 ? 0 : -1);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			return ret;
		}
	}
	/**
	 * 简历状态项
	 */
	public class Item implements Comparable<Item>{
		public String stateName;
		/**
		 * Holds only hour and minute as HH:mm, so ordering within a group ignores seconds.
		 */
		public String stateTime;
		public String state;
		
		public ApplyTracingRemark remark;
		
		@Override
		public int compareTo(Item another) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
			int ret  = 0;
			try {
				long time1 = sdf.parse(this.stateTime).getTime();
				long time2 = sdf.parse(another.stateTime).getTime();
				ret = time1 < time2 ? 1 : (time1 == time2 ? 0 : -1);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return ret;
		}
		
	}
}
