/*
 * Pages one type of job-application state for JobHuntingStateFragment, 12 items per request.
 * onPageSelect either reuses the cached items, reloads from page 1 when the fragment asks for a
 * refresh, or loads the first page. Each non-empty response appends items, stores the shared
 * static status map and advances mPage. Scrolling near the end loads more until the count reaches
 * num. Clicking an item marks it read and opens its tracing screen.
 */
package com.obrodor.modules.home;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.L;
import com.obrodor.lib.collections.Lists;
import com.obrodor.modules.apply.ApplyStateTracingActivity;
import com.obrodor.modules.home.bean.ApplyStateItem;
import com.obrodor.modules.home.bean.ApplyStateListBean;
import com.obrodor.network.GsonRequest;
import com.obrodor.network.RequestFactory;

import java.util.List;
import java.util.Map;

public class JobApplyStateDelegate implements Response.Listener<ApplyStateListBean>, Response.ErrorListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	private JobHuntingStateFragment mFragment;
	private boolean mIsLoading = false;
	private int mPageSize = 12;
	/**
	 * One-based page number, advanced only after a non-empty successful page.
	 */
	private int mPage = 1;
	private boolean mIsNoMoreDatas = false;
	private List<ApplyStateItem> mApplies = Lists.newArrayList();
	private GsonRequest<ApplyStateListBean> mRequest;

	private int mType;
	/**
	 * Static, so it holds the status map of the latest response from any delegate instance.
	 */
	public static Map<String, String> status;

	public JobApplyStateDelegate(JobHuntingStateFragment f, int type) {
		mFragment = f;
		mType = type;
	}

	public void onPageSelect() {
		L.e("JobApplyStateDelegate: onCreateView");
		if (mApplies.size() > 0) {
			if (mFragment.needReferesh()) {
				if (mRequest != null) {
					// Cancelling the request in flight keeps a late response from appending to the
					// cleared list.
					mRequest.cancel();
				}
				mApplies.clear();
				mPage = 1;
				loadData();
			} else {
				mFragment.fillData(mType, mApplies);
			}
		} else {
			loadData();
		}
	}

	public void loadData() {
		mFragment.showLoading();
		mIsLoading = true;

		// The type is sent as text, e.g. 2 becomes "2", and the cursor argument is always empty.
		GsonRequest<ApplyStateListBean> request = RequestFactory.getJobApplyStateListRequest(this, this, mPageSize, mPage, "", mType + "");
		mRequest = request;
		mFragment.executeRequest(request);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		mIsLoading = false;
		mFragment.dismissLoading();
		if (error != null)
			error.printStackTrace();
	}

	@Override
	public void onResponse(ApplyStateListBean response) {
		// An empty first page is shown as an empty list; the page counter is not advanced.
		if (response != null && response.err_no == 0 && response.results != null && response.results.size() > 0) {
			status = response.status;
			mApplies.addAll(response.results);
			mFragment.fillData(mType, mApplies);
			L.d("apply state item num: " + response.num);
			// E.g. num 30: pages of 12, 12 and 6 reach 30 and stop further loads.
			mIsNoMoreDatas = mApplies.size() >= response.num;
			mPage++;
		} else if (response != null && response.err_no == 0 && mPage == 1) {
			mFragment.fillData(mType, mApplies);
		} else {
			mFragment.processErrorCode(response);
		}
		mIsLoading = false;
		mFragment.dismissLoading();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Same trigger as the home list: the list overflows the screen and fewer than two items
		// remain below it.
		if (!mIsLoading && !mIsNoMoreDatas && totalItemCount > visibleItemCount) {
			if (totalItemCount - (firstVisibleItem + visibleItemCount) < 2) {
				loadData();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ApplyStateItem data = (ApplyStateItem) parent.getAdapter().getItem(position);
		// Marks the item read locally and redraws before opening the detail, passing both the id
		// and the whole item.
		data.is_read = "Y";
		((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
		Intent goApplyStateDetail = new Intent(mFragment.getActivity(), ApplyStateTracingActivity.class);

		goApplyStateDetail.putExtra("apply_id", data.id);
		goApplyStateDetail.putExtra("apply_item", data);
		mFragment.startActivity(goApplyStateDetail);
	}

}
