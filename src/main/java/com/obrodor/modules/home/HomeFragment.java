/*
 * Shows the home tab and delegates all data loading to a HomeFragmentDelegate. The delegate calls
 * back fillKeywords, fillActivities and fillRecommendJobs, and uses showNoCv or showHasCv to
 * switch between a keyword-and-banner panel and a recommended job list. currentLocation changes
 * through a CityChoseActivity result (request code 1) or a NEW_LOCATION broadcast. A change
 * updates the title text and makes the delegate reload. The broadcast receiver is registered on
 * the application context in onCreate and removed in onDestroy, so it outlives view recreation.
 */
package com.obrodor.modules.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseFragment;
import com.obrodor.lib.C;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.modules.JobListAdapter;
import com.obrodor.modules.home.bean.Hots;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.modules.home.bean.RecommendActivities;
import com.obrodor.modules.home.bean.RecommendBean;
import com.obrodor.modules.home.widget.KeyWordsView;
import com.obrodor.modules.location.CityChoseActivity;
import com.obrodor.modules.opportunity.OpportunityDetailActivity;
import com.obrodor.modules.recommend.RecommendActivity;
import com.obrodor.modules.search.SearchActivity;

import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private BasicLazyLoadImageView mBanner1;
	private BasicLazyLoadImageView mBanner2;
	private KeyWordsView mKeyWordsView;
	private ListView mHasCv;
	private View mNoCv;

	private HomeFragmentDelegate mDelegate;
	private TextView mLocation;

	/**
	 * Read by the delegate as the city sent with each recommend request; an empty value is
	 * displayed as the city_no_limit text.
	 */
	public String currentLocation = "";

	private JobListAdapter mJobListAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceivers();
		// Created once per fragment instance and kept across onCreateView calls, so its cached
		// lists can refill a recreated view; its constructor starts a loader on this fragment.
		mDelegate = new HomeFragmentDelegate(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_home, container, false);
		initViews(v);
		// Called after initViews because the delegate immediately fills these views or requests
		// data.
		mDelegate.onCreateView();
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegisterReceivers();
	}

	private void initViews(View v) {
		mBanner1 = (BasicLazyLoadImageView) v.findViewById(R.id.banner1);
		mBanner2 = (BasicLazyLoadImageView) v.findViewById(R.id.banner2);

		mLocation = (TextView) v.findViewById(R.id.home_title_location_show);
		mKeyWordsView = (KeyWordsView) v.findViewById(R.id.keywords);
		// Keyword changes and list scrolling are routed to the delegate, which reloads or pages in
		// more jobs.
		mKeyWordsView.setKeyWordsViewCallback(mDelegate);
		mNoCv = v.findViewById(R.id.no_cv_view);
		mHasCv = (ListView) v.findViewById(R.id.has_cv_view);
		mHasCv.setOnItemClickListener(this);
		mHasCv.setOnScrollListener(mDelegate);

		v.findViewById(R.id.home_title_location_layout).setOnClickListener(this);
		v.findViewById(R.id.home_title_search).setOnClickListener(this);

		mBanner1.setOnClickListener(this);
		mBanner2.setOnClickListener(this);
		mBanner1.setBackgroundResource(R.drawable.ic_banner_default);
		mBanner2.setBackgroundResource(R.drawable.ic_banner_default);
		mJobListAdapter = new JobListAdapter(getActivity());
		mHasCv.setAdapter(mJobListAdapter);
		resizeBannerView();
	}

	private void resizeBannerView() {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Banners keep a 720:322 ratio at full screen width; e.g. 1080 px wide gives 1080*322/720
		// = 483 px high, with integer division truncating.
		int showHeight = screenWidth * 322 / 720;
		ViewGroup.LayoutParams l1 = mBanner1.getLayoutParams();
		l1.width = screenWidth;
		l1.height = showHeight;
		mBanner1.setLayoutParams(l1);

		ViewGroup.LayoutParams l2 = mBanner2.getLayoutParams();
		l2.width = screenWidth;
		l2.height = showHeight;
		mBanner2.setLayoutParams(l2);
	}

	/**
	 * showHasCv and showNoCv keep exactly one of the job list and the no-resume panel visible.
	 */
	public void showHasCv() {
		mNoCv.setVisibility(View.GONE);
		mHasCv.setVisibility(View.VISIBLE);
	}

	public void showNoCv() {
		mNoCv.setVisibility(View.VISIBLE);
		mHasCv.setVisibility(View.GONE);
	}

	private void goChoseLocation() {
		Intent goCityListActy = new Intent(getActivity(), CityChoseActivity.class);
		// Request code 1 is matched in onActivityResult.
		startActivityForResult(goCityListActy, 1);
	}

	private void goSearch() {
		Intent goSearch = new Intent(getActivity(), SearchActivity.class);
		startActivity(goSearch);
	}

	private void goRecommendActivityDetail(String id) {
		Intent goRecommendActivityDetail = new Intent(C.get(), RecommendActivity.class);
		goRecommendActivityDetail.putExtra("activity_id", id);
		startActivity(goRecommendActivityDetail);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.home_title_location_layout:
			goChoseLocation();
			break;
		case R.id.home_title_search:
			goSearch();
			break;
		case R.id.banner1:
		case R.id.banner2:
			// The tag is the activity id string stored by fillActivities.
			String aid = (String) v.getTag();
			goRecommendActivityDetail(aid);
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Cancelled or other results are ignored and the location stays unchanged.
			if (resultCode == Activity.RESULT_OK) {
				onLocationReceived(data);
			}
			break;
		}
	}

	public void fillData(RecommendBean data) {

	}

	/**
	 * Shows at most two activities, the first in banner1 and the second in banner2; further
	 * entries are ignored, and a banner without data keeps its default background.
	 */
	public void fillActivities(List<RecommendActivities> activities) {
		if (activities != null) {
			if (activities.size() > 0) {
				RecommendActivities ra = activities.get(0);
				mBanner1.setTag(ra);
				mBanner1.requestDisplayURL(ra.image);
				mBanner1.setVisibility(View.VISIBLE);
				// This second setTag replaces the object tag with the id string that onClick casts
				// to String.
				mBanner1.setTag(ra.id);
			}

			if (activities.size() > 1) {
				RecommendActivities ra = activities.get(1);
				mBanner2.setTag(ra);
				mBanner2.requestDisplayURL(ra.image);
				mBanner2.setVisibility(View.VISIBLE);
				mBanner2.setTag(ra.id);
			}
		}
	}

	public void fillKeywords(List<Hots> hots) {
		mKeyWordsView.fillKeywords(hots);
	}

	public void fillRecommendJobs(List<Position> datas) {
		mJobListAdapter.setDatas(datas);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter items are Position objects; both the whole object and its id are passed to
		// the detail screen.
		Position job = (Position) parent.getAdapter().getItem(position);
		Intent goDetail = new Intent(getActivity(), OpportunityDetailActivity.class);
		goDetail.putExtra("job_detail", job);
		goDetail.putExtra("position_id", job.id);
		startActivity(goDetail);
	}

	private void onLocationChanged() {
		// The null check covers a location broadcast that arrives before onCreateView has run; the
		// delegate still refreshes in that case.
		if (mLocation != null) {
			if (TextUtils.isEmpty(currentLocation)) {
				mLocation.setText(R.string.city_no_limit);
			} else {
				mLocation.setText(currentLocation);
			}

		}
		// Always clears the delegate's cached data and requests the first page for the new city.
		mDelegate.refereshData();
	}

	private void onLocationReceived(Intent intent) {
		String city = intent.getStringExtra("location");
		// Only a different city triggers a reload, so the same city twice reloads once; e.g. a
		// null city while currentLocation is "" counts as a change and then displays the no-limit
		// text.
		if (currentLocation == null || !currentLocation.equals(city)) {
			currentLocation = city;
			onLocationChanged();
		}
	}

	private void registerReceivers() {
		// Registered on the application context rather than the activity, matching the unregister
		// call in onDestroy.
		C.get().registerReceiver(receiver, new IntentFilter("com.obrodor.NEW_LOCATION"));
	}

	private void unRegisterReceivers() {
		C.get().unregisterReceiver(receiver);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String action = intent.getAction();
				if (!TextUtils.isEmpty(action) && action.equals("com.obrodor.NEW_LOCATION")) {
					onLocationReceived(intent);
				}
			}
		}

	};

}
