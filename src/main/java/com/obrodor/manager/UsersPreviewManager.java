/*
 * Fetches user preview data through the owning activity's request executor. While the request
 * runs, the activity's loading indicator is shown. An err_no of "0" hands the bean to the
 * listener; any other code goes to the activity's error handling. A network failure shows a toast.
 * Loading is dismissed on every path that reaches a callback.
 */
package com.obrodor.manager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.beans.UsersPreviewBean;
import com.obrodor.lib.L;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.ToastHelper;

/**
 * 获取用户预览数据
 */
public class UsersPreviewManager {
    private final String TAG = UsersPreviewManager.class.getSimpleName();

    public interface OnGetDataListener {
        void onGetDataSuccess(UsersPreviewBean usersPreviewBean);
    }

    private OnGetDataListener listener;
    private BaseActivity activity;

    public UsersPreviewManager(OnGetDataListener listener, BaseActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * Each call sends a new request; overlapping calls are not merged.
     */
    public void getData() {
        activity.showLoading();
        activity.executeRequest(RequestFactory.getUsersPreviewRequest(new Response.Listener<UsersPreviewBean>() {
            @Override
            public void onResponse(UsersPreviewBean usersPreviewBean) {
                L.d(TAG, "err_no=" + usersPreviewBean.err_no + " err_msg=" + usersPreviewBean.err_msg);
                if (usersPreviewBean.err_no.equals("0")) {
                    listener.onGetDataSuccess(usersPreviewBean);
                } else {
                    activity.processErrorCodeString(usersPreviewBean);
                }
                // Dismissed only after the listener or error handler has run, so the listener runs
                // while the loading indicator is still shown.
                activity.dismissLoading();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyErr) {
                L.d(TAG, "volleyErr=" + volleyErr.toString());
                ToastHelper.showShortToast(R.string.network_err);
                activity.dismissLoading();
            }
        }));
    }
}
