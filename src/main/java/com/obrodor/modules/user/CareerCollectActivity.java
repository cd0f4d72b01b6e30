/*
 * Lists the user's favorited positions, fetching them from the server on every onResume. A tap
 * converts the item to a Position and opens its detail screen. A long press asks for confirmation
 * and sends a cancel request; on success the item is dropped from the local list by index instead
 * of refetching. The results list is the shared state: getFavoriteSearch replaces it,
 * deleteFavorite removes from it, and dealWithResultsChanged pushes it to the adapter or shows the
 * empty-state text.
 */
package com.obrodor.modules.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseResultBean;
import com.obrodor.beans.FavoriteSearchBean;
import com.obrodor.dialog.MyDialog;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.dialog.DialogFactory;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.modules.opportunity.OpportunityDetailActivity;
import com.obrodor.modules.user.widget.FavoriteSearchListAdapter;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.ToastHelper;

import java.util.List;

public class CareerCollectActivity extends BaseActivity implements View.OnClickListener{

	private final String TAG = CareerCollectActivity.class.getSimpleName();
	
	private TextView tvTitle;
	private ImageView ivBack;
	private ListView lvCollect;
	private FavoriteSearchListAdapter adapter;
	private TextView tvNoContent;
	/**
	 * Null until the first successful fetch, then replaced wholesale on each later one.
	 */
	private List<FavoriteSearchBean.FavoriteSearchResults> results;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_career_collect);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, including a return from the detail screen, each time with the
		// loading indicator.
		getFavoriteSearch();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void dealWithResultsChanged(){
		// A null or empty list both show the no-content text and clear the adapter.
		if (null!= results&&results.size()>0) {
			hideNoContentView();
			adapter.setDatas(results);
		}else{
			showNoContentView();
			adapter.clear();
		}
	}
	private void initView(){
		
		ivBack = (ImageView) findViewById(R.id.iv_back);
		
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(R.string.career_collect_title));
		ivBack.setOnClickListener(this);
		
		lvCollect = (ListView) findViewById(R.id.lv_collect);
		tvNoContent = (TextView) findViewById(R.id.tv_no_content);
		adapter = new FavoriteSearchListAdapter(this);
		lvCollect.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				L.d(TAG, "onItemClick position:"+position);
				// 跳转到职位详情
				FavoriteSearchBean.FavoriteSearchResults favoriteSearchResults = (FavoriteSearchBean.FavoriteSearchResults) parent.getAdapter().getItem(position);
				Position pos = convertFavoriteSearchResultsToPosition(favoriteSearchResults);
				Intent goDetail = new Intent(CareerCollectActivity.this, OpportunityDetailActivity.class);
				goDetail.putExtra("job_detail", pos);
				// The detail screen gets both the whole Position and its id as separate extras.
				goDetail.putExtra("position_id", pos.id);
				startActivity(goDetail);
				
			}
		});
		lvCollect
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							int position, long id) {
						L.d(TAG, "onItemLongClick position:"+position);
						FavoriteSearchBean.FavoriteSearchResults favoriteSearchResults = (FavoriteSearchBean.FavoriteSearchResults) parent.getAdapter().getItem(position);
						String positionId = favoriteSearchResults.getPosition_id();
						delete(positionId, position);
						// Returning true consumes the long press, so the plain item click does not
						// also fire.
						return true;
					}
				});
		lvCollect.setAdapter(adapter);
	}
	
	private void showNoContentView(){
		tvNoContent.setVisibility(View.VISIBLE);
	}
	private void hideNoContentView(){
		tvNoContent.setVisibility(View.GONE);
	}
	
	//删除收藏提示框
	private void delete(final String positionId, final int position) {
		MyDialog dialog = new MyDialog(this);
		dialog.showSecondConfirmDialog(getResources().getString(R.string.delete_favorite_search), getResources().getString(R.string.delete_confirm_favorite_search), getResources().getString(R.string.delete),
				getResources().getString(R.string.cancel),
				new MyDialog.onTwoButtonclickListener(){
					@Override
					public void btnOkOnClicklistener() {
						// Only the confirm button sends the request; cancel leaves the list
						// untouched.
						deleteFavorite(positionId, position);
						L.d(TAG, "delete");
					}
					@Override
					public void btnCancleOnClicklistener() {
						
					}
		});
	}
	
	//删除收藏请求
	private void deleteFavorite(String positionId, final int position) {
		showLoading();
		executeRequest(RequestFactory.getCancelFavoriteRequest(
				new Response.Listener<BaseResultBean>() {
					@Override
					public void onResponse(BaseResultBean bean) {
						dismissLoading();
						// err_no 0 means success; any other code goes to processErrorCode.
						if (bean.err_no==0) {
							L.d(TAG, "delete suc");
							if(null!=results&&results.size()>0){
								// Uses the index captured at the long press; the guard skips
								// removal when results is null or empty.
								results.remove(position);
							}
							dealWithResultsChanged();
						} else {
							processErrorCode(bean);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a network failure the list is left as it was and only a toast is
						// shown.
						ToastHelper.showShortToast(R.string.network_err);
						dismissLoading();
					}
				}, positionId));
	}
	//请求收藏搜索
	private void getFavoriteSearch() {
		showLoading();
		executeRequest(RequestFactory.getFavoritesSearchRequest(
				new Response.Listener<FavoriteSearchBean>() {
					@Override
					public void onResponse(FavoriteSearchBean bean) {
						dismissLoading();
						if (bean.err_no==0) {
							L.d(TAG, "favorite search suc");
							// A null from getResults falls into the no-content branch of
							// dealWithResultsChanged.
							results = bean.getResults();
							dealWithResultsChanged();
						} else {
							processErrorCode(bean);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dismissLoading();
						// Retry calls getFavoriteSearch again, and both the back button and
						// cancelling the dialog finish the activity.
						showRefreshDialog();
					}
				}));
	}
	
	private void showRefreshDialog() {
		DialogFactory.showNormalAlertDialog(this, C.get().getString(R.string.network_err),
				C.get().getString(R.string.retry),
				C.get().getString(R.string.dialog_back), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						getFavoriteSearch();
					}
				}, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				},new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				});
	}
	
	/**
	 * 将收藏搜索的bean转成position
	 */
	private Position convertFavoriteSearchResultsToPosition(FavoriteSearchBean.FavoriteSearchResults item){
		// Copies only the fields listed here; any other Position field keeps its default.
		Position pos = new Position();
		pos.id = item.getPosition_id();
		pos.name = item.getName();
		pos.corporation_id = item.getCorporation_id();
		pos.corporation_name = item.getCorporation_name();
		pos.architecture_name = item.getArchitecture_name();
		pos.logopath = item.getLogopath();
		pos.homepage = item.getHomepage();
		pos.workplace = item.getWorkplace();
		pos.requirement = item.getRequirement();
		pos.description = item.getDescription();
		pos.published_at = item.getPublished_at();
		pos.last_updated_at = item.getLast_updated_at();
		pos.annual_salary_end = item.getAnnual_salary_end();
		pos.annual_salary_begin = item.getAnnual_salary_begin();
		pos.salary_begin = item.getSalary_begin();
		pos.salary_end = item.getSalary_end();
		return pos;
	}
}
