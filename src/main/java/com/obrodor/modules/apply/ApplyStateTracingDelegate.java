/*
 * Loads an application's tracing data for the fragment, serving a cached successful response when
 * one exists and otherwise showing loading and handing a request to the fragment. Volley callbacks
 * land here: a success with err_no 0 is cached and displayed, and other codes go to the fragment's
 * error handler. Network errors offer a retry dialog that calls requestTracingData again.
 */
package com.obrodor.modules.apply;

import android.content.DialogInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.lib.C;
import com.obrodor.lib.dialog.DialogFactory;
import com.obrodor.modules.apply.bean.ApplyTracingBean;
import com.obrodor.network.GsonRequest;
import com.obrodor.network.RequestFactory;

public class ApplyStateTracingDelegate implements 
						Response.Listener<ApplyTracingBean>, Response.ErrorListener {
	
	/**
	 * Set only by a response with err_no 0, so a later view creation skips the network.
	 */
	private ApplyTracingBean mCache;
	private ApplyStateTracingFragment mAstF;
	private String mApplyId;
	
	public ApplyStateTracingDelegate(ApplyStateTracingFragment f,
						String applyId) {
		this.mAstF = f;
		this.mApplyId = applyId;
	}
	
	public void onCreateView() {
		requestTracingData();
	}
	
	public void requestTracingData() {
		if (this.mCache != null) {
			this.mAstF.fillData(this.mCache);
		} else {
			this.mAstF.showLoading();
			GsonRequest<ApplyTracingBean> request = RequestFactory.getJobApplyTracingRequest(this, this, this.mApplyId);
			this.mAstF.executeRequest(request);
		}
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		if (error != null) {
			error.printStackTrace();
		}
		this.mAstF.dismissLoading();
		if (this.mAstF.getActivity() != null) {
			DialogFactory.showNormalAlertDialog(this.mAstF.getActivity(), C.get().getString(
							R.string.network_err), C.get().getString(R.string.retry),
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									requestTracingData();
								}
							});
		}
	}

	@Override
	public void onResponse(ApplyTracingBean response) {
		// A null response only clears the loading state; nothing is cached or shown.
		if (response == null) {
			this.mAstF.dismissLoading();
		} else {
			if (response.err_no == 0) {
				this.mCache = response;
				this.mAstF.fillData(response);
			} else {
				this.mAstF.processErrorCode(response);
			}
			this.mAstF.dismissLoading();
		}
	}
}
