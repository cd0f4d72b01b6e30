/*
 * Shows a recommended activity's detail: a header with banner, company logo, company name and
 * description, above a list of positions. onCreate reads the activity id, sets up the list with an
 * empty placeholder adapter and hands the id to RecommendActivityDetailDelegate, which loads the
 * data and calls fillData back. fillData chooses a row adapter by activity type, sorts the
 * positions by update time and fills the header. Tapping a position opens
 * OpportunityDetailActivity with that position.
 */
package com.obrodor.modules.recommend;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.CommonBaseAdapter;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.modules.JobListAdapter;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.modules.opportunity.OpportunityDetailActivity;
import com.obrodor.modules.recommend.bean.RecommendDetailResult;
import com.obrodor.modules.recommend.widget.ActivityDetailAdapter;

import java.util.Collections;
import java.util.Comparator;

/**
 * 
 * 简要说明: 推荐活动详情
 * 
 */
@SuppressWarnings("rawtypes")
public class RecommendActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView mJobList;
	private View mHeader;
	private BasicLazyLoadImageView mBanner;

	private RecommendActivityDetailDelegate mDelegate;
	private CommonBaseAdapter<Position> mAdapter;
	private BasicLazyLoadImageView mCompanyIcon;
	private TextView mCompanyName;
	private TextView mActivityDes;
	private String mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (TextUtils.isEmpty(mId)) {
			Intent incomng = getIntent();
			if (incomng == null) {
				return;
			}
			mId = incomng.getStringExtra("activity_id");
		}
		// Without an "activity_id" extra, onCreate returns before setContentView, so no layout,
		// listener or request is set up.
		if (TextUtils.isEmpty(mId)) {
			return;
		}
		setContentView(R.layout.activity_activity_detail);
		findViewById(R.id.back).setOnClickListener(this);
		mJobList = (ListView) findViewById(R.id.activity_detail);

		mHeader = LayoutInflater.from(this).inflate(
				R.layout.view_activity_detail_header, mJobList, false);

		mBanner = (BasicLazyLoadImageView) mHeader
				.findViewById(R.id.activity_detail_banner);
		mBanner.setBackgroundResource(R.drawable.ic_banner_default);
		mCompanyIcon = (BasicLazyLoadImageView) mHeader
				.findViewById(R.id.activity_company_icon);
		mCompanyName = (TextView) mHeader
				.findViewById(R.id.activity_company_name);
		mActivityDes = (TextView) mHeader
				.findViewById(R.id.activity_detail_text);

		// The header is added before any adapter is set, as older Android versions require. It is
		// given null data and is not selectable, so taps on it produce no item.
		mJobList.addHeaderView(mHeader, null, false);
		// The empty placeholder adapter lets the header appear while the request is pending;
		// fillData swaps in the real adapter.
		mJobList.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_list_item_1));
		mJobList.setOnItemClickListener(this);

		resizeBanner();

		mDelegate = new RecommendActivityDetailDelegate(this);
		mDelegate.requestDetail(mId);
	}

	private void resizeBanner() {
		final int screenWidth = getResources().getDisplayMetrics().widthPixels;
		// Height follows width at 322:720, so a 1080px-wide screen gives 322*1080/720 = 483px;
		// integer division drops any remainder.
		final int showHeight = 322 * screenWidth / 720;
		ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
		layoutParams.width = screenWidth;
		layoutParams.height = showHeight;
		mBanner.setLayoutParams(layoutParams);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	public void fillData(RecommendDetailResult results) {
		// Type "2" or a missing corporation hides the company logo and name and uses
		// JobListAdapter. Otherwise the logo and name are shown and ActivityDetailAdapter renders
		// the rows.
		if (results.type.equals("2") || results.corporation == null) {
			mCompanyIcon.setVisibility(View.GONE);
			mCompanyName.setVisibility(View.GONE);
			mAdapter = new JobListAdapter(this);
		} else {
			mCompanyIcon.requestDisplayURL(results.corporation.logo);
			mCompanyName.setText(results.corporation.name);
			mAdapter = new ActivityDetailAdapter(this);
		}
		mJobList.setAdapter(mAdapter);
		mBanner.requestDisplayURL(results.image);
		if (results.positions != null) {
			// 按更新时间倒序排列，无法解析的时间排在最后
			Collections.sort(results.positions, new Comparator<Position>() {

				// Newest first; a missing or non-numeric timestamp sorts after all numeric ones.
				@Override
				public int compare(Position lhs, Position rhs) {
					// Long.MIN_VALUE stays when parsing fails, so two unparsable times compare
					// equal. For example, "200" against "100" returns -1, which puts "200" first.
					long l = Long.MIN_VALUE;
					long r = Long.MIN_VALUE;
					try {
						l = Long.valueOf(lhs.last_updated_at);
					} catch (Exception e) {
					}
					try {
						r = Long.valueOf(rhs.last_updated_at);
					} catch (Exception e) {
					}
					if (l > r) {
						return -1;
					} else {
						if (l == r) {
							return 0;
						}
						return 1;
					}
				}
			});

			// The list is sorted in place before the adapter gets it. With null positions setDatas
			// is skipped, so the new adapter is never given data.
			mAdapter.setDatas(results.positions);
		}
		mActivityDes.setText(results.desc);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list's own adapter wraps the header, so position counts the header. Asking that
		// adapter rather than mAdapter keeps indexes aligned, and the null check skips the
		// header's null data.
		Position p = (Position) parent.getAdapter().getItem(position);
		if (p != null) {
			Intent goDetail = new Intent(this, OpportunityDetailActivity.class);
			goDetail.putExtra("job_detail", p);
			goDetail.putExtra("position_id", p.id);
			startActivity(goDetail);
		}

	}

}
