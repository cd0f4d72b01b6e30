/*
 * Loads one position's detail over the network and runs the actions offered on it (favorite,
 * cancel favorite, send CV, BI status), reporting each outcome back to the owning
 * OpportunityFragment. Each action shows the fragment's loading indicator, builds a request
 * through RequestFactory with this object or anonymous listeners as callbacks, and hands it to the
 * fragment to execute. Callbacks dismiss loading and then call fillData, favoriteFinish,
 * cancelFavoriteSuccess, sendCvSuccess or processErrorCode on the fragment. A successful detail
 * response is cached in mData, and the later actions read the position id and source URL from it,
 * so they expect the detail to have loaded first.
 */
package com.obrodor.modules.opportunity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseResultBean;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.lib.dialog.DialogFactory;
import com.obrodor.modules.bi.BiActivity;
import com.obrodor.modules.bi.BiNoCvActivity;
import com.obrodor.modules.bi.bean.BiStatusBean;
import com.obrodor.modules.search.bean.FavoriteResult;
import com.obrodor.modules.search.bean.PositionDetailBean;
import com.obrodor.modules.search.bean.SendCVResultBean;
import com.obrodor.modules.web.WebViewActivity;
import com.obrodor.network.GsonRequest;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.ToastHelper;
import com.obrodor.utils.Utils;

/**
 * Serves directly as the success and error listener for the detail request; the other requests use
 * anonymous listeners.
 */
public class OpportunityDetailDelegate implements Listener<PositionDetailBean>, ErrorListener{

	private OpportunityFragment mOf;
	
	private String mPositionId;
	
	/**
	 * Holds the last detail response whose err_no was 0; stays null until one arrives and is not
	 * cleared by later error responses.
	 */
	private PositionDetailBean mData;

	public OpportunityDetailDelegate(OpportunityFragment f, String positionId){
		mOf = f;
		this.mPositionId = positionId;
	}
	
	/**
	 * Reuses the cached detail when the fragment rebuilds its view, so a recreated view is
	 * refilled without another request.
	 */
	public void onCreateView() {
		if(mData != null){
			mOf.fillData(mData);
		}else{
			requestData();
		}
	}
	
	/**
	 * Also serves as the retry action of the network-error dialog, so each retry shows loading
	 * again and sends a fresh request.
	 */
	public void requestData(){
		mOf.showLoading();
		GsonRequest<PositionDetailBean> request = RequestFactory.getPositionDetailRequest(this, this, mPositionId);
		mOf.executeRequest(request);
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		mOf.dismissLoading();
		if (mOf.getActivity() != null) {
            DialogFactory.showNormalAlertDialog(mOf.getActivity(),
                    C.get().getString(R.string.network_err),
                    C.get().getString(R.string.retry),
                    C.get().getString(R.string.dialog_back),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestData();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Choosing the back option or cancelling the dialog both leave the
                            // screen, since the page has nothing to show without its detail.
                            mOf.getActivity().onBackPressed();
                        }
                    },
                    new OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mOf.getActivity().onBackPressed();
                        }
                    });
        }
	}

	@Override
	public void onResponse(PositionDetailBean response) {
		// A null response only hides the loading indicator; nothing is filled and no message is
		// shown.
		if(response == null){
			mOf.dismissLoading();
		}else{
			// An err_no of 0 marks success; only then is the response shown and cached, so an
			// error response keeps any earlier data.
			if(response.err_no == 0){
				mOf.fillData(response);
				mData = response;
			}else{
				mOf.processErrorCode(response);
			}
			mOf.dismissLoading();
		}
		
	}
	
	/**
	 * Reads the position id from mData, so it expects a successful detail response to have been
	 * cached.
	 */
	public void favorite(){
		mOf.showLoading();
		GsonRequest<FavoriteResult> request = RequestFactory.getFavoriteRequest(new Listener<FavoriteResult>() {

			@Override
			public void onResponse(FavoriteResult response) {
				if(response != null && response.err_no == 0){
					// The server's results value is read with Utils.isTrue; true switches the
					// fragment to favorited, false shows the failure toast and leaves the state
					// unchanged.
					boolean fi = Utils.isTrue(response.results);
					mOf.favoriteFinish(fi);
					if(fi){
						ToastHelper.showShortToast(R.string.favorite_position_success).
                        setGravity(Gravity.CENTER, 0, 0);
					}else{
						ToastHelper.showShortToast(R.string.favorite_position_failure).
                        setGravity(Gravity.CENTER, 0, 0);
					}
				}else{
					// Passing false leaves the fragment's favorite state and icon as they were;
					// processErrorCode is called only when there is a response object to inspect.
					mOf.favoriteFinish(false);
					ToastHelper.showShortToast(R.string.favorite_position_failure).
                    setGravity(Gravity.CENTER, 0, 0);
					if(response != null){
						mOf.processErrorCode(response);
					}
				}
				mOf.dismissLoading();
			}
		}, new ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
                mOf.dismissLoading();
                if (mOf.getActivity() != null) {
                    DialogFactory.showNormalAlertDialog(mOf.getActivity(), R.string.network_err, null);
                }
			}
		}, mData.results.position.id);
		mOf.executeRequest(request);
	}
	
	/**
	 * Like favorite, this takes the position id from the cached detail.
	 */
	public void cancelFavorite(){
		mOf.showLoading();
		GsonRequest<BaseResultBean> request = RequestFactory.getCancelFavoriteRequest(new Listener<BaseResultBean>() {

			@Override
			public void onResponse(BaseResultBean response) {
				if(response != null && response.err_no == 0){
					mOf.cancelFavoriteSuccess();
					ToastHelper.showShortToast(R.string.cancel_favorite_success).
                    setGravity(Gravity.CENTER, 0, 0);
				}else{
					if(response != null){
						mOf.processErrorCode(response);
					}
					// The failure text includes the server's err_msg, or an empty string when the
					// response itself is null.
					ToastHelper.showShortToast(C.get().getString(R.string.cancel_favorite_failure,
                            response == null ? "" : response.err_msg)).
                    setGravity(Gravity.CENTER, 0, 0);
				}
				mOf.dismissLoading();
			}
		}, new ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				mOf.dismissLoading();
                if (mOf.getActivity() != null) {
                    DialogFactory.showNormalAlertDialog(mOf.getActivity(), R.string.network_err, null);
                }
			}
		},mData.results.position.id);
		mOf.executeRequest(request);
	}

	/**
	 * Does nothing until the detail is cached. A position with a source_url is opened in a web
	 * view instead, with no loading indicator and no request.
	 */
	public void sendCv(){
		if(mData != null){
			if(!TextUtils.isEmpty(mData.results.position.source_url)){
				WebViewActivity.go(mOf.getActivity(), mData.results.position.source_url);
			}else{
				mOf.showLoading();
				GsonRequest<SendCVResultBean> request = RequestFactory.getSendCvRequest(new Listener<SendCVResultBean>() {
	
					@Override
					public void onResponse(SendCVResultBean data) {
						if(data != null){
							if(data.err_no == 0){
								mOf.sendCvSuccess();
							}else{
								mOf.processErrorCode(data);
							}
						}
						// Loading is dismissed even for a null response, which shows no message.
						mOf.dismissLoading();
					}
				}, new ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						mOf.dismissLoading();
						if (mOf.getActivity() != null) {
                            DialogFactory.showNormalAlertDialog(mOf.getActivity(), R.string.network_err,
                                    C.get().getString(R.string.retry),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Retrying calls sendCv again, so the source_url check
                                            // and the mData check run anew.
                                            sendCv();
                                        }
                                    });
                        }
					}
				}, mData.results.position.id);
				mOf.executeRequest(request);
			}
		}
	}
	
	/**
	 * Shows loading with the start_bi text through the host activity; every callback path
	 * dismisses it before handling the result.
	 */
	public void getBiStatus(){
			if (mData != null) {
				mOf.getBaseActivity().showLoading(R.string.start_bi);
				GsonRequest<BiStatusBean> request = RequestFactory.getBiStatusRequest(new Listener<BiStatusBean>() {
					@Override
					public void onResponse(BiStatusBean response) {
						mOf.dismissLoading();
						onBiStatusBack(response);
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						mOf.dismissLoading();
						// The error is logged before the retry dialog appears, so repeated retries
						// log each failure.
						L.volleyError(error);
						if (mOf.getActivity() != null) {
                            DialogFactory.showNormalAlertDialog(mOf.getActivity(), R.string.network_err,
                                    C.get().getString(R.string.retry),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getBiStatus();
                                        }
                                    });
                        }

					}
				}, mData.results.position.id);
				mOf.executeRequest(request);
			}
	}
	
	/**
	 * Ignores a null bean or a detached fragment. Error codes go to onBiStatusErr, and a
	 * successful bean with null results opens nothing.
	 */
	private void onBiStatusBack(BiStatusBean bean){
		if(bean == null || mOf.getActivity() == null){
			return;
		}
		if(bean.err_no != 0){
			onBiStatusErr(bean);
		}else if(bean.results != null){
			boolean hasCopporation = false;
			// Bit flags telling the BI screen which sections have data
			int flag = 0x01;
			// Bits 0x01 and 0x20 are always set. For example, with major, schools and trades data
			// but no corporations: 0x01|0x20|0x10|0x08|0x04 = 0x3D.
			flag |= 0x20;
			if(bean.results.major != null && bean.results.major.has_data > 0){
				flag = flag | 0x10;
			}
			if(bean.results.schools != null && bean.results.schools.has_data > 0){
				flag = flag | 0x08;
			}
			if(bean.results.corporations != null && bean.results.corporations.has_data > 0){
				hasCopporation = true;
				flag = flag | 0x02;
			}
			// The trades bit is set only when the corporations bit is not, so the two never appear
			// together. With corporations and trades data, only 0x02 is added, giving 0x23.
			if(!hasCopporation && bean.results.trades != null && bean.results.trades.has_data > 0){
				flag = flag | 0x04;
			}
		    Intent goBi = new Intent(C.get(), BiActivity.class);
		    // BiActivity receives type 1, the computed flag and the cached position id.
		    goBi.putExtra("bi_type", 1);
		    goBi.putExtra("bi_type_flag", flag);
		    goBi.putExtra("position_id", mData.results.position.id);
		    mOf.startActivity(goBi);
		}
	}
	
	private void onBiStatusErr(BiStatusBean bean){
		// Code 100075 opens BiNoCvActivity here instead of the fragment's dialog; every other code
		// goes to the fragment's processErrorCode.
		if(bean.err_no == 100075){
			goBiNoCvHint();
		}else{
			mOf.processErrorCode(bean);
		}
	}
	
	private void goBiNoCvHint(){
		Intent goNoCv = new Intent(C.get(), BiNoCvActivity.class);
		mOf.startActivity(goNoCv);
	}

}
