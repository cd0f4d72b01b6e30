/*
 * Base fragment that owns a Volley request queue created on first use. When the fragment is
 * destroyed, it cancels the requests that opted in and stops the queue. It forwards error handling
 * and the loading indicator to the hosting BaseActivity when there is one.
 */
package com.obrodor.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.obrodor.lib.C;
import com.obrodor.network.WillCancelDelegate;

public class BaseFragment extends Fragment {
	
	private RequestQueue mQueue;
	
	/**
	 * 全部代码都必须通过此方法发出请求
	 */
	public void executeRequest(Request<?> request) {
		// Goes through getRequestQueue, so the queue is built on first use and built again if
		// onDestroy has cleared it.
		getRequestQueue().add(request);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	
		// 取消需要在销毁时取消的请求
		
		if (mQueue != null) {
			// Only requests implementing WillCancelDelegate that ask for it are cancelled; the
			// queue is then stopped so its dispatcher threads end with the fragment.
			mQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					if (request instanceof WillCancelDelegate) {
						return ((WillCancelDelegate) request).willCancelWhenOnDestroy();
					}
					return false;
				}
			});
			mQueue.stop();
			// Clearing the field means a later getRequestQueue builds a fresh queue instead of
			// returning the stopped one.
			mQueue = null;
		}
	}

	/**
	 * 获取请求队列
	 */
	public RequestQueue getRequestQueue() {
		// The queue is created once and then reused until onDestroy stops and clears it.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(C.get());
		}
		return mQueue;
	}

	public BaseActivity getBaseActivity(){
		Activity activity = getActivity();
		// Returns null when the fragment is detached or the host is not a BaseActivity. This is
		// why each forwarding method below checks it first and otherwise does nothing.
		return ((activity == null) ? null : ((activity instanceof BaseActivity) ? (BaseActivity) activity : null) );
	}

	public void processErrorCode(BaseResultBean data) {
		if (getBaseActivity() != null){
			getBaseActivity().processErrorCode(data);
		}
    }

	public void processErrorCodeString(BaseStringBean data) {
		if (getBaseActivity() != null){
			getBaseActivity().processErrorCodeString(data);
		}
    }
	
	public void showLoading(){
		if (getBaseActivity() != null) {
			getBaseActivity().showLoading();
		}
	}
	
	public void dismissLoading(){
		if (getBaseActivity() != null) {
			getBaseActivity().dismissLoading();
		}
	}
}
