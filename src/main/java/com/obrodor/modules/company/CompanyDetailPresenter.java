/*
 * Runs its requests on its own Volley queue, created lazily and shared by every instance, not
 * through the activity. The activity is used only for the loading dialog and may be null, in which
 * case no dialog is shown.
 */
package com.obrodor.modules.company;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.lib.C;
import com.obrodor.lib.L;
import com.obrodor.modules.company.bean.CompanyDetailBean;
import com.obrodor.modules.company.bean.CompanyResult;
import com.obrodor.network.RequestFactory;

/**
 * Loads a company's detail for its page and tells the callback: the results (null when the
 * answer has none), or the message of a failed answer or of a network error. A host that is a
 * BaseActivity shows its loading dialog meanwhile.
 */
public class CompanyDetailPresenter {

    public interface Callback {
        void onResult(CompanyResult result);

        void onError(String msg);
    }

    /**
     * Created on the first load from C.get() and then reused by every instance for as long as the
     * process lives.
     */
    private static RequestQueue sQueue;

    private final BaseActivity activity;
    private final Callback callback;

    public CompanyDetailPresenter(BaseActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void loadCompany(String companyId, String uid, String positionId) {
        if (activity != null) {
            activity.showLoading();
        }
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(C.get());
        }
        sQueue.add(RequestFactory.getCompanyDetailRequest(companyId, uid, positionId, new Response.Listener<CompanyDetailBean>() {
            @Override
            public void onResponse(CompanyDetailBean response) {
                // Closes the dialog before the callback runs, so the callback can show its own UI
                // or start another load.
                dismissLoading();
                if (response.err_no == 0) {
                    callback.onResult(response.results);
                } else {
                    callback.onError(response.err_msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                L.volleyError(error);
                dismissLoading();
                // Always reports the fixed network message; the VolleyError detail goes only to
                // the log.
                callback.onError(C.get().getString(R.string.network_err));
            }
        }));
    }

    private void dismissLoading() {
        if (activity != null) {
            activity.dismissLoading();
        }
    }
}
