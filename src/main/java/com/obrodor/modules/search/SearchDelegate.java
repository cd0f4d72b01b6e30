/*
 * Runs a paged position search for an activity and feeds the results to a SearchCallback.
 * requestData resets paging, sends a side request for positions newer than the saved update
 * sequence, and then fetches the first page. Scrolling near the end of the list fetches further
 * pages. onResponse appends each page to mCache, compares the cache size with the server's total
 * to decide whether more pages exist, and forwards the page to the callback. mIsLoading stops
 * scroll events from starting a second page request while one is in flight.
 */
package com.obrodor.modules.search;

import android.database.Cursor;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.database.IfChangeDatabaseUtils;
import com.obrodor.database.IfChangeTables;
import com.obrodor.lib.C;
import com.obrodor.lib.async.PoolAsyncTask;
import com.obrodor.lib.collections.Lists;
import com.obrodor.lib.collections.Maps;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.modules.search.bean.SearchParams;
import com.obrodor.modules.search.bean.SearchPositionBean;
import com.obrodor.network.GsonRequest;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.NetWorkUtil;
import com.obrodor.utils.ToastHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class SearchDelegate implements OnScrollListener,Listener<SearchPositionBean>,ErrorListener
{
	/**
	 * Also sets the start offset: with mPage at 2, the next request starts at 40.
	 */
	private static final int PAGE_SIZE = 20;
	private static final String SORT_NORMAL = "updated_at_day_desc,field_score,id_desc";
	/**
	 * requestData forwards at most NEW_PAGE_SIZE - 1, that is 5, of these results to onNewData.
	 */
	private static final int NEW_PAGE_SIZE = 6;
	private static final String SORT_NEW = "updated_sequence_desc";
	/**
	 * Counts successful pages; only onResponse advances it, and only when err_no is 0.
	 */
	private int mPage = 0;
	private BaseActivity mActivity;
	private SearchCallback mCallback;
	private boolean mIsLoading = false;
	private SearchParams mCurrentParams;
	private boolean mHasMoreData = true;
	/**
	 * True only from requestData until the next onResponse, so onSearchNum fires once per search.
	 */
	private boolean mIsFirstData = false;
	private List<Position> mCache = Lists.newArrayList();
	
	// Fetches positions newer than the last saved update sequence of these params
	public void requestNew(SearchParams params,final SearchCallback callback)
	{
		// The error listener is null, so a failure here shows no toast and leaves the loading
		// state alone. The sequence argument is "" when none is saved; otherwise it has "_"
		// appended, e.g. "123" becomes "123_".
		GsonRequest<SearchPositionBean> request = RequestFactory.getSearchPositionRequest(new Listener<SearchPositionBean>()
		{
			@Override
			public void onResponse(SearchPositionBean response)
			{
				// A non-zero err_no or null results reach no callback at all, so nothing is saved.
				if(response != null && response.err_no == 0 && response.results != null && callback != null)
				{
					if(response.results.results != null && response.results.results.size() > 0)
					{
						callback.onLoadData(response.results.results);
					}
					else
					{
						// An empty list is still reported so the caller can re-save the unchanged
						// sequence.
						List<Position> ret = Lists.newArrayList();
						callback.onLoadData(ret);
					}
				}
			}
		}, null, NEW_PAGE_SIZE, 0, (TextUtils.isEmpty(params.updateSequnce) ? "":params.updateSequnce + "_"), SORT_NEW, params);
		mActivity.executeRequest(request);
	}
	
	public void requestData(final SearchParams params,final boolean isFromHistory)
	{
		// Paging state is reset before the first page request, so its offset is 0.
		mCurrentParams = params;
		mPage = 0;
		mCache.clear();
		if(mCallback != null)
		{
			mCallback.onLoadReset();
		}
		requestNew(params, new SearchCallback()
		{
			@Override
			public void onSearchNum(int searchNum)
			{
				
			}

			@Override
			public void onNoData()
			{
				
			}

			@Override
			public void onNewData(List<Position> datas)
			{
				
			}

			@Override
			public void onLoadReset()
			{
				
			}

			@Override
			public void onLoadData(List<Position> datas)
			{
				if(datas.size() > 0)
				{
					if(isFromHistory && mCallback != null)
					{
						List<Position> ret ;
						// Six results are trimmed to the first five; three results are passed
						// through whole.
						if(datas.size() > NEW_PAGE_SIZE - 1)
						{
							ret = Lists.newArrayList();
							for(int i = 0;i < NEW_PAGE_SIZE - 1;i++)
							{
								ret.add(datas.get(i));
							}
						}
						else
						{
							ret = datas;
						}
						mCallback.onNewData(ret);
					}
					// Stores the first result's sequence, which is the newest given the descending
					// sort requested.
					saveSearchParams(params,datas.get(0).updated_sequence);
				}
				else
				{
					// With nothing new, the previous sequence is saved again; this still inserts a
					// history row if none exists.
					saveSearchParams(params,params.updateSequnce);
				}
			}
		});
		mActivity.showLoading();
		mIsLoading = true;
		mIsFirstData = true;
		// The normal listing passes filterSequence, not updateSequnce, as its sequence argument.
		doRequestData(params, this, this, params.filterSequence, SORT_NORMAL, PAGE_SIZE, mPage * PAGE_SIZE);
	}
	
	public SearchDelegate(BaseActivity activity)
	{
		mActivity = activity;
	}
	
	public void setSearchCallback(SearchCallback callback)
	{
		mCallback = callback;
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
		if(!mIsLoading && mHasMoreData)
		{
			// Loads more only when the list overflows the screen. With total 40, first 30 and
			// visible 9, hidden is 1, which triggers a load.
			if(totalItemCount > visibleItemCount)
			{
				int hidden = totalItemCount - firstVisibleItem - visibleItemCount;
				if(hidden < 2)
				{
					loadMoreData();
				}
			}
		}
	}
	
	private void loadMoreData()
	{
		mIsLoading = true;
		mActivity.showLoading();
		// mPage was already advanced by the previous onResponse, so after one page the start is
		// 20.
		doRequestData(mCurrentParams, this, this, mCurrentParams.filterSequence, SORT_NORMAL, PAGE_SIZE, mPage * PAGE_SIZE);
	}

	private void doRequestData(SearchParams params,Listener<SearchPositionBean> listener, ErrorListener errListener,String updateSequence,String sort,int pageSize,int start)
	{
		GsonRequest<SearchPositionBean> request = RequestFactory.getSearchPositionRequest(listener, errListener,pageSize,start,updateSequence,sort,params);
		mActivity.executeRequest(request);
		// Sends an analytics event for every page request, including those started by scrolling.
		uploadLog(params.keyword);
	}
	
	private void saveSearchParams(final SearchParams param,final String updateSequence)
	{
		new PoolAsyncTask<SearchParams, Void, Void>()
		{
			@Override
			protected Void doInBackground(SearchParams... params)
			{
				SearchParams p = params[0];
				// Looks for a history row by name to choose between an update and an insert.
				Cursor c = C.get().getContentResolver().query(IfChangeTables.SearchHistoryTables.CONTENT_URI, null, "name=?", new String[]{p.name}, null);
				boolean exists = c != null && c.getCount() > 0;
				if(c != null)
				{
					c.close();
				}
				if(exists)
				{
					IfChangeDatabaseUtils.updateSearchParams(p, updateSequence);
				}
				else
				{
					IfChangeDatabaseUtils.insertSearchParams(p, updateSequence);
				}
				return null;
			}
		}.execute(param);
	}
	
	@Override
	public void onErrorResponse(VolleyError error)
	{
		mActivity.dismissLoading();
		// Clears the guard so scrolling can retry; mPage is unchanged, so the same offset is
		// requested again.
		mIsLoading = false;
		if(NetWorkUtil.isNetworkAvailable(C.get()))
		{
			ToastHelper.showShortToast(R.string.request_err_hint);
		}
		else
		{
			ToastHelper.showShortToast(R.string.no_network_hint);
		}
	}
	
	@Override
	public void onResponse(SearchPositionBean response)
	{
		if(response != null)
		{
			if(response.err_no == 0)
			{
				mPage++;
				if(response.results != null && response.results.results != null)
				{
					mCache.addAll(response.results.results);
					int num = response.results.num;
					// With num 45, pages of 20 leave more data at cache sizes 20 and 40, and none
					// at 45.
					if(num <= mCache.size())
					{
						mHasMoreData = false;
					}
					else
					{
						mHasMoreData = true;
					}
					if(mCallback != null)
					{
						mCallback.onLoadData(response.results.results);
					}
					if(mIsFirstData)
					{
						if(mCallback != null)
						{
							mCallback.onSearchNum(num);
						}
					}
				}
				else if(mCache.size() == 0)
				{
					// Null results report no data only on the first page; on later pages they are
					// silently ignored.
					if(mCallback != null)
					{
						mCallback.onNoData();
					}
				}
			}
			else
			{
				mActivity.processErrorCode(response);
			}
		}
		// These resets also run for a null or error response, which unblocks further scroll loads.
		mIsLoading = false;
		mActivity.dismissLoading();
		mIsFirstData = false;
	}
	
	private void uploadLog(String keyword)
	{
		HashMap<String,String>values = Maps.newHashMap();
		values.put("keywords", keyword);
		MobclickAgent.onEvent(C.get(), "Search", values);
	}

	public interface SearchCallback
	{
		void onLoadReset();
		void onLoadData(List<Position> datas);
		void onNoData();
		void onNewData(List<Position> datas);
		void onSearchNum(int searchNum);
	}
}
