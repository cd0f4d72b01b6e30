/*
 * Lets the user pick up to three expected cities, or the single "no limit" choice, and save them.
 * onCreate builds the views and the CityListFragment, then replays the cities passed in the intent
 * through the same click path that a user tap takes. Taps from the fragment, from the "no limit"
 * button and from the chips in the selected strip all reach dealWithSelectedCityList. That method
 * edits selectedCityList and redraws the strip. Saving joins the ids, sends them to the server
 * and, only on success, stores them in the local user record; closing asks for confirmation when
 * the selection differs from the one passed in.
 */
package com.obrodor.modules.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseStringBean;
import com.obrodor.beans.User;
import com.obrodor.dialog.MyDialog;
import com.obrodor.lib.L;
import com.obrodor.modules.location.City;
import com.obrodor.modules.location.CityListFragment;
import com.obrodor.modules.user.manager.UserResumeTableManager;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.Keys;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.ToastHelper;

import java.util.ArrayList;

public class ExpectCityActivity extends BaseActivity implements
		CityListFragment.OnCityChosedListener, View.OnClickListener {

	private final String TAG = ExpectCityActivity.class.getSimpleName();

	private Context context;

	private CityListFragment mCityListFragment;

	private TextView tvNoLimit;
	private TextView tvSelectedNum;

	private ImageView ivClose;
	private TextView tvSave;
	private RelativeLayout rlSelected;

	private LinearLayout llSelectedCitys;

	private TextView tvCity;

	/**
	 * Selection passed in by the caller, kept to compare against on close; it becomes null when
	 * the extras lack the key, which showInitExpectView and checkIsChanged both check for.
	 */
	private ArrayList<City> intentCityList = new ArrayList<City>();
	/**
	 * Current selection; it holds either real cities or a single "no limit" entry, never both once
	 * showSelectedView has run.
	 */
	private ArrayList<City> selectedCityList = new ArrayList<City>();

	private boolean isNoLimit = false;

	/**
	 * Comma-joined ids built by saveCity and read by saveDataToDB after the server accepts them.
	 */
	private String ids = "";
	@SuppressWarnings("unused")
	private String cityNames = "";

	private UserResumeTableManager dbManager = new UserResumeTableManager();

	private boolean isChanged = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_expect_city);
		// Views and the fragment must exist before showInitExpectView replays the intent cities
		// into them, so initView runs first.
		initView();
		getExtras();
		showInitExpectView();
	}

	/**
	 * Called only after a successful save response; it creates a User when none is stored so the
	 * ids are still written.
	 */
	private void saveDataToDB() {
		User user = dbManager.get();
		if (user == null)
			user = new User();
		L.d("save ids:" + ids);
		user.setExpect_city_ids(ids);
		dbManager.save(user);
	}

	private void getExtras() {
		if (getIntent().getExtras() != null) {
			Bundle b = getIntent().getExtras();
			intentCityList = (ArrayList<City>) b
					.getSerializable(Keys.INTENT_CITY_ARR);
		}
	}

	private void showInitExpectView() {
		// A single entry named with the "no limit" string restores that mode; any other list is
		// replayed city by city through clickCity, so the three-city cap also applies to intent
		// data.
		if (intentCityList != null && intentCityList.size() > 0) {
			if (intentCityList.size() == 1
					&& !TextUtils.isEmpty(intentCityList.get(0).name)
					&& intentCityList
							.get(0)
							.name
							.equals(getResources().getString(
									R.string.city_no_limit))) {
				isNoLimit = true;
				showNoLimitSelectedView();
			} else
				for (City city : intentCityList) {
					L.d("city id:" + city.id);
					clickCity(city);
					mCityListFragment.updateCityState(city, true);
				}
		}
	}

	private void initView() {
		initTopView();
		initSelectedCityView();
		initListView();
	}

	private void initTopView() {
		ivClose = (ImageView) findViewById(R.id.iv_close);
		tvSave = (TextView) findViewById(R.id.tv_save);
		ivClose.setOnClickListener(this);
		tvSave.setOnClickListener(this);
	}

	private void initSelectedCityView() {
		rlSelected = (RelativeLayout) findViewById(R.id.rl_selected);
		tvSelectedNum = (TextView) findViewById(R.id.tv_selected_city_number);
		llSelectedCitys = (LinearLayout) findViewById(R.id.ll_selected_citys);
	}

	/**
	 * 加载城市列表的Fragment
	 */
	private void initListView() {
		tvNoLimit = (TextView) findViewById(R.id.city_no_limit);
		tvNoLimit.setOnClickListener(this);
		mCityListFragment = new CityListFragment();
		mCityListFragment.setOnCityChosedListener(this);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.ll_city_list_fragment, mCityListFragment)
				.commit();
	}

	private void clickNoLimit() {
		if (isNoLimit)
			isNoLimit = false;
		else
			isNoLimit = true;
		showNoLimitSelectedView();
	}

	/**
	 * Returns false only when the three-city cap rejects a new city; onCityChosed hands this
	 * result back to the fragment. Any city tap first leaves "no limit" mode and greys its button.
	 */
	private boolean clickCity(City city) {
		boolean result = false;
		isNoLimit = false;
		changeNoLimitColor();
		if (checkIsMax(city)) {
			ToastHelper.showShortToast(R.string.pick_max_three);
		} else {
			dealWithSelectedCityList(city);
			result = true;
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_no_limit:
			clickNoLimit();
			break;

		case R.id.iv_close:
			showCloseDialog();
			break;

		case R.id.tv_save:// 保存期望城市
			saveCity();
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		showCloseDialog();
	}

	/**
	 * 选择“不限”后界面的处理
	 */
	private void showNoLimitSelectedView() {
		// The synthetic "no limit" city goes through the common path: if it is already the only
		// selection it is removed, otherwise showSelectedView collapses the list to it. The
		// fragment's own marks are then cleared.
		dealWithSelectedCityList(StringUtil.createNoLimitAsCity(context));
		mCityListFragment.clearChosed();
		changeNoLimitColor();
	}

	/**
	 * 选择城市后界面的处理
	 */
	private void dealWithSelectedCityList(City city) {
		// When "no limit" is the sole selection, tapping it again empties the list, and tapping a
		// real city replaces it; for example [no limit] followed by a city tap leaves just that
		// city.
		if (selectedCityList.size() == 1
				&& selectedCityList.get(0).name.equals(getResources()
						.getString(R.string.city_no_limit))) {
			if (city.name.equals(getResources().getString(
					R.string.city_no_limit))) {
				selectedCityList.clear();
				hideSelectedView();
				return;
			}
			selectedCityList.clear();
		}

		// Otherwise a tap toggles membership, relying on City equality through contains and
		// remove, and mirrors the new state to the fragment.
		if (selectedCityList.contains(city)) {
			selectedCityList.remove(city);
			mCityListFragment.updateCityState(city, false);
		} else {
			selectedCityList.add(city);
			mCityListFragment.updateCityState(city, true);
		}
		if (selectedCityList.size() == 0)
			hideSelectedView();
		else
			showSelectedView();
	}

	private void showSelectedView() {
		rlSelected.setVisibility(View.VISIBLE);
		// Adding "no limit" to real cities, e.g. two cities plus it, collapses the list to that
		// one entry before anything is drawn.
		for (City city : selectedCityList) {
			if (city.name.equals(getResources().getString(
					R.string.city_no_limit))) {
				selectedCityList.clear();
				selectedCityList.add(StringUtil.createNoLimitAsCity(context));
				break;
			}
		}
		// Chips are rebuilt from scratch each time, so the strip follows selectedCityList in
		// order.
		llSelectedCitys.removeAllViews();
		for (City city : selectedCityList) {
			View item = LayoutInflater.from(context).inflate(
					R.layout.activity_expect_city_textview_item, null);
			item.setTag(city);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Right margin in pixels separates the chips.
			lp.setMargins(0, 0, 32, 0);
			item.setLayoutParams(lp);

			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping a chip deselects it through the same paths as the list or the "no
					// limit" button, then unmarks it in the fragment.
					if (((City) v.getTag()).name
							.equals(getResources().getString(
									R.string.city_no_limit)))
						clickNoLimit();
					else
						clickCity((City) v.getTag());
					mCityListFragment.updateCityState((City) v.getTag(), false);
				}
			});

			tvCity = (TextView) item.findViewById(R.id.tv_expect_city);
			tvCity.setText(city.name);
			llSelectedCitys.addView(item);
		}
		tvSelectedNum.setText(new StringBuilder().append(
				selectedCityList.size()).toString());
	}

	private void hideSelectedView() {
		rlSelected.setVisibility(View.GONE);
	}

	private void changeNoLimitColor() {
		if (isNoLimit) {
			tvNoLimit.setTextColor(getResources().getColor(
					R.color.text_color_orange));
		} else {
			tvNoLimit.setTextColor(getResources().getColor(
					R.color.text_color_gray));
		}
	}

	// 城市点击监听
	@Override
	public boolean onCityChosed(City city) {
		L.d(TAG, "city id:" + city.id + "  name:" + city.name + "  initials:"
				+ city.initials);
		return clickCity(city);
	}

	/**
	 * 判断选择的期望城市是否超过三座
	 **/
	private boolean checkIsMax(City city) {
		boolean returnVal = false;

		// Counts the chips drawn in the strip rather than the list entries. A city already chosen
		// never hits the cap, since tapping it removes it; three chips plus a fourth new city
		// returns true.
		int count = llSelectedCitys.getChildCount();
		if (!selectedCityList.contains(city)) {// 重复不计入Max
			if (count == 3)
				returnVal = true;
		}
		return returnVal;
	}

	/**
	 * 关闭时，判断期望城市是否改变
	 **/
	private void checkIsChanged() {
		// ArrayList.equals compares element by element in order, so the same cities in another
		// order count as a change; an empty start or an empty current selection counts as
		// unchanged.
		if (intentCityList != null && intentCityList.size() > 0) {
			if (selectedCityList != null && selectedCityList.size() > 0) {
				if (!intentCityList.equals(selectedCityList))
					isChanged = true;
				else
					isChanged = false;
			} else
				isChanged = false;
		} else
			isChanged = false;
	}

	private void showCloseDialog() {
		checkIsChanged();
		if (isChanged) {
			MyDialog myDialog = new MyDialog(context);
			// The OK callback does nothing, leaving the activity open; only the cancel button
			// closes it.
			myDialog.showStopEditingConfirmDialog(new MyDialog.onTwoButtonclickListener() {

				@Override
				public void btnOkOnClicklistener() {

				}

				@Override
				public void btnCancleOnClicklistener() {
					ExpectCityActivity.this.finish();
				}
			});
		} else {
			finish();
		}
	}

	private void saveCity() {
		if (selectedCityList.size() > 0) {
			ids = "";
			cityNames = "";
			// Each id gets a leading comma: ids 3 and 7 build ",3,7", and dropping the first
			// character gives "3,7".
			for (int i = 0; i < selectedCityList.size(); i++) {
				ids += ("," + selectedCityList.get(i).id);
				cityNames += ("," + selectedCityList.get(i).name);
			}
			ids = ids.substring(1, ids.length());
			cityNames = cityNames.substring(1, cityNames.length());
			// 保存城市的网络请求
			showLoading();
			// Loading is dismissed on both outcomes; on success the local record is updated before
			// the activity finishes, while on error the screen stays open.
			executeRequest(RequestFactory.getSaveCitiesRequest(ids,
					new Response.Listener<BaseStringBean>() {

						@Override
						public void onResponse(BaseStringBean bean) {
							if (bean.err_no.equals("0")) {
								saveDataToDB();
								ToastHelper.showShortToast(R.string.save_success);
								finish();
							} else
								processErrorCodeString(bean);
							dismissLoading();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastHelper.showShortToast(R.string.network_err);
							dismissLoading();
						}
					}));
		} else {
			ToastHelper.showShortToast(R.string.no_selected_expect_city);
		}
	}

}
