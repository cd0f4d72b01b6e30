/*
 * Loads and keeps the home data for HomeFragment, so a recreated view can be refilled without a
 * request. Each recommend request carries the fragment's current location and an update-sequence
 * cursor. The response flag chooses a mode: "positions" appends jobs and shows the list, while
 * "hots" replaces keywords and banners. Scrolling near the end pages in more jobs with "_" plus
 * the last item's updated_sequence until the server's num is reached. A CursorLoader on the user
 * resume table refreshes everything when the stored user's expect_city_ids change. mIsloading and
 * mIsNoMorePosition gate paging.
 */
package com.obrodor.modules.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.widget.AbsListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.database.IfChangeTables;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.collections.Lists;
import com.obrodor.lib.dialog.DialogFactory;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.modules.home.bean.Hots;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.modules.home.bean.RecommendActivities;
import com.obrodor.modules.home.bean.RecommendBean;
import com.obrodor.modules.home.widget.KeyWordsView;
import com.obrodor.modules.search.SearchResultActivity;
import com.obrodor.modules.search.bean.SearchParams;
import com.obrodor.network.GsonRequest;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.AppActivityStack;

import java.util.List;

public class HomeFragmentDelegate implements Response.Listener<RecommendBean>, Response.ErrorListener, AbsListView.OnScrollListener,
		KeyWordsView.KeyWordsViewCallback, LoaderManager.LoaderCallbacks<Cursor> {

	private HomeFragment mf;
	private GsonRequest<RecommendBean> mRequest;
	/**
	 * These lists survive view recreation, and onCreateView replays them.
	 */
	private List<Hots> mHots = Lists.newArrayList();
	private List<Position> mPositions = Lists.newArrayList();
	private List<RecommendActivities> mActivities = Lists.newArrayList();
	private static final String FLAG_HOTS = "hots";
	private static final String FLAG_POSITION = "positions";

	/**
	 * True from sending a request until its response or error; while true, onScroll requests
	 * nothing.
	 */
	private boolean mIsloading = false;
	/**
	 * Total number of positions reported by the server, compared with the loaded count to stop
	 * paging.
	 */
	private int mMaxPositionNum;
	private boolean mIsNoMorePosition = false;
	private RecommendBean mData;

	public HomeFragmentDelegate(HomeFragment fragment) {
		mf = fragment;
		// Loader id 0 makes the loader report to onCreateLoader and onLoadFinished here; this runs
		// from HomeFragment.onCreate.
		mf.getLoaderManager().initLoader(0, null, this);
	}

	public void onCreateView() {

		// Cached keywords win and restore the keyword mode with banners; otherwise cached jobs are
		// shown; with neither, the first page is requested with an empty cursor.
		if (mHots != null && mHots.size() > 0) {
			mf.fillKeywords(mHots);
			mf.fillActivities(mActivities);
			mf.showNoCv();
		} else if (mPositions != null && mPositions.size() > 0) {
			mf.fillRecommendJobs(mPositions);
			mf.showHasCv();
		} else {
			loadRecommendFromNet("");
		}
	}

	private void loadDataFromCache() {

	}

	/**
	 * Resets every cache and the no-more flag so the next response starts a fresh list and paging
	 * works again.
	 */
	public void refereshData() {
		mData = null;
		mIsNoMorePosition = false;

		mHots.clear();
		mPositions.clear();
		mActivities.clear();

		loadRecommendFromNet("");
	}

	public void loadRecommendFromNet(String updateSequence) {

		mIsloading = true;
		mf.showLoading();
		// The delegate acts as both the success and the error listener of the request.
		mRequest = RequestFactory.getRecommendRequest(100, mf.currentLocation, updateSequence, this, this);
		mf.executeRequest(mRequest);

	}

	@Override
	public void onErrorResponse(VolleyError error) {
		L.e("HomeFragmentDelegate err", error.getMessage());
		// Clearing the flag lets a later scroll or the dialog's retry send a new request.
		mIsloading = false;
		mf.dismissLoading();
		onError(C.get().getString(R.string.network_err));

	}

	@Override
	public void onResponse(RecommendBean response) {
		// err_no 0 means success; other codes go to the fragment, and in both cases the loading
		// state is cleared.
		if (response.err_no == 0) {
			processData(response);
		} else {
			mf.processErrorCode(response);
		}

		mIsloading = false;
		mf.dismissLoading();
	}

	private void processData(RecommendBean data) {
		mData = data;

		// An unrecognized flag changes nothing on screen apart from storing mData.
		if (FLAG_POSITION.equals(data.results.flag)) {
			mf.showHasCv();

			if (data.results.positions.results != null) {
				// Pages are appended, and the adapter is given the whole accumulated list each
				// time.
				mPositions.addAll(data.results.positions.results);
				mf.fillRecommendJobs(mPositions);
			}
			mMaxPositionNum = data.results.positions.num;

			// E.g. num 30 with 30 loaded stops paging; num 0 stops it after the first page.
			if (mMaxPositionNum <= mPositions.size()) {
				onNoMorePosition();
			}

		} else if (FLAG_HOTS.equals(data.results.flag)) {
			mf.showNoCv();

			if (data.results.hots.results != null) {
				// Keywords and banners are replaced by the response's lists, not appended.
				mHots = data.results.hots.results;
				mf.fillKeywords(mHots);
			}
			if (data.results.activities != null) {
				mActivities = data.results.activities;
				mf.fillActivities(mActivities);
			}
		}
	}

	private void loadMore() {

		if (mPositions == null || mPositions.size() == 0) {

		} else {
			// The cursor is "_" followed by the last loaded position's updated_sequence, e.g. 1234
			// gives "_1234".
			String updateSQ = "_" + mPositions.get(mPositions.size() - 1).updated_sequence;
			L.d("updateSQ: " + updateSQ);
			loadRecommendFromNet(updateSQ);
		}
	}

	private void onNoMorePosition() {
		mIsNoMorePosition = true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Loads only when the list is longer than the screen and fewer than two items remain below
		// it; e.g. total 20, first 12, visible 7 leaves 1, so more is loaded.
		if (!mIsloading && !mIsNoMorePosition && totalItemCount > visibleItemCount) {
			if (totalItemCount - (firstVisibleItem + visibleItemCount) < 2) {
				loadMore();
			}
		}
	}

	@Override
	public void changeKeywords(KeyWordsView view) {
		// A fresh request with an empty cursor; a hots response then replaces the keywords.
		loadRecommendFromNet("");
	}

	@Override
	public void onKeywordsClick(KeyWordsView view, Hots hot) {
		// 刷新搜索条件
		SearchParams params = new SearchParams();
		params.corpIndustryTag = hot.industry_id;
		params.corpId = hot.corp_id;
		params.functionTag = hot.function_id;
		params.kwDeletion = "0";
		// The free-text keyword is used only when the hot item has no industry, corp or function
		// id; the display name is always set.
		if (TextUtils.isEmpty(hot.industry_id) && TextUtils.isEmpty(hot.corp_id) && TextUtils.isEmpty(hot.function_id)) {
			params.keyword = hot.function_name;
		}
		params.name = hot.function_name;

		Intent goSearch = new Intent(mf.getActivity(), SearchResultActivity.class);
		goSearch.putExtra("search_params", params);
		mf.getActivity().startActivity(goSearch);
	}

	private void onError(String text) {
		// The dialog appears only while the fragment is attached; retry reloads, while the quit
		// button and cancelling both close all activities.
		if (mf.getActivity() != null) {
			DialogFactory.showNormalAlertDialog(mf.getActivity(), text, C.get().getString(R.string.retry),

			C.get().getString(R.string.dialog_quit), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					retry();
				}

			}, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					AppActivityStack.getInstance().finishAll(false);
				}
			}, new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					AppActivityStack.getInstance().finishAll(false);
				}
			});
		}
	}

	private void retry() {
		String updateSQ = "";
		// Retries the page after the last loaded position, or the first page when nothing is
		// loaded.
		if (mPositions != null && mPositions.size() > 0) {
			updateSQ = "_" + mPositions.get(mPositions.size() - 1).updated_sequence;
		}
		L.d("updateSQ: " + updateSQ);
		loadRecommendFromNet(updateSQ);
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Queries the whole resume table with no projection or selection; a CursorLoader delivers
		// again when that content changes.
		CursorLoader loader = new CursorLoader(mf.getActivity(), IfChangeTables.UserResumeTable.CONTENT_URI, null, null, null, null);
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		L.i("HomeFragmentDelegate onLoadFinished");
		if (cursor != null) {
			final String userId = PreferenceHelper.getString("user_id", "");
			// Without a stored user id no row is matched and nothing happens.
			if (TextUtils.isEmpty(userId))
				return;
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String id = cursor.getString(cursor.getColumnIndex("user_id"));
				if (userId.equals(id)) {
					String cityIds = cursor.getString(cursor.getColumnIndex("expect_city_ids"));
					// The first delivery only records the ids because mCityIds is still empty;
					// later a change such as "1,2" to "1,3" calls refreshData.
					if (!TextUtils.isEmpty(mCityIds) && !cityIds.equals(mCityIds)) {
						refereshData();
					}
					mCityIds = cityIds;
					break;
				} else {
					cursor.moveToNext();
				}
			}
			L.i("mCityIds: " + mCityIds);
		}
	}

	/**
	 * expect_city_ids last seen for the current user; null until the first matching row.
	 */
	private String mCityIds;

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
}
