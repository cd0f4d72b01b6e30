/*
 * Fetches an activity's detail for RecommendActivity and sends the reply back to it, acting as
 * both the success and the error listener of the request. requestDetail shows the loading
 * indicator, and either callback dismisses it.
 */
package com.obrodor.modules.recommend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.L;
import com.obrodor.modules.recommend.bean.RecommendDetailBean;
import com.obrodor.network.GsonRequest;
import com.obrodor.network.RequestFactory;

public class RecommendActivityDetailDelegate implements Response.Listener<RecommendDetailBean>,
		Response.ErrorListener {

	private RecommendActivity mActy;

	public RecommendActivityDetailDelegate(RecommendActivity activity) {
		mActy = activity;
	}

	public void requestDetail(String id) {
		mActy.showLoading();
		GsonRequest<RecommendDetailBean> request = RequestFactory
				.getRecommendDetailRequest(this, this, id);
		mActy.executeRequest(request);
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		L.volleyError(volleyError);
		mActy.dismissLoading();
	}

	@Override
	public void onResponse(RecommendDetailBean response) {
		mActy.dismissLoading();
		// A null body is ignored once the indicator is hidden. err_no 0 with results calls
		// fillData; any other err_no goes to processErrorCode.
		if(response == null){
			return;
		}
		if (response.err_no == 0) {
			if (response.results != null) {
				mActy.fillData(response.results);
			}
		} else {
			mActy.processErrorCode(response);
		}
	}

}
