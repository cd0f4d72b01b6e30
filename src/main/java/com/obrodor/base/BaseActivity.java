/*
 * Every screen records itself in AppActivityStack from onCreate to onDestroy, so the stack lists
 * the screens that are alive. executeRequest builds the shared Volley queue on first use, from the
 * application context in C. The loading dialog is built once on the first showLoading, reused by
 * later calls, and closed by dismissLoading and onDestroy. processErrorCodeString turns a text
 * error code into a number and passes it on to processErrorCode. processErrorCode always shows a
 * toast, and when ErrorCodeProcessor returns true it logs out, closes every screen and opens the
 * login page.
 */
package com.obrodor.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.obrodor.R;
import com.obrodor.lib.C;
import com.obrodor.manager.LoginAndRegisterManager;
import com.obrodor.modules.login.LoginFirstPageActivity;
import com.obrodor.network.ErrorCodeProcessor;
import com.obrodor.utils.AppActivityStack;
import com.obrodor.utils.ToastHelper;
import com.obrodor.utils.Utils;

/**
 * Base of every screen: one request queue for the app, one loading dialog per screen, and the
 * common handling of error codes and network errors. Requests outlive the screen that sent them.
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Static, so every screen uses the same queue. It is built on the first executeRequest and
     * never reset, and nothing here cancels its requests.
     */
    private static RequestQueue sQueue;

    /**
     * Null until the first showLoading, then kept for the life of this screen.
     */
    private Dialog mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy pops this screen, so the stack holds it only between these two callbacks.
        AppActivityStack.getInstance().push(this);
        // getToolbarColor is read twice; the status bar is recoloured only when a subclass returns
        // a resource other than 0.
        if (getToolbarColor() != 0) {
            getWindow().setStatusBarColor(getResources().getColor(getToolbarColor()));
        }
    }

    /**
     * The colour resource of the status bar, or 0 to keep the theme's.
     */
    protected int getToolbarColor() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still showing before the screen's window goes away.
        dismissLoading();
        AppActivityStack.getInstance().pop(this);
        super.onDestroy();
    }

    public void executeRequest(Request<?> request) {
        if (sQueue == null) {
            // Uses the application context from C, not this screen, so the shared queue holds no
            // screen. C.set must have run first, or C.get() returns null.
            sQueue = Volley.newRequestQueue(C.get());
        }
        sQueue.add(request);
    }

    public void showLoading() {
        showLoading(com.obrodor.lib.R.string.dialog_loading);
    }

    /**
     * msgRes is a string resource id shown as the dialog's message.
     */
    public void showLoading(int msgRes) {
        // A finishing screen gets no dialog at all.
        if (isFinishing()) {
            return;
        }
        // Built only once. Later calls just set the message, restart the animation and show the
        // dialog again.
        if (mLoading == null) {
            mLoading = new Dialog(this, com.obrodor.lib.R.style.dialog);
            mLoading.setContentView(com.obrodor.lib.R.layout.progress_dialog);
            // Back cannot close it; only dismissLoading or onDestroy does.
            mLoading.setCancelable(false);
        }
        ((TextView) mLoading.findViewById(com.obrodor.lib.R.id.message_textview)).setText(msgRes);
        // The rotation restarts on every call, even if the dialog is already showing.
        mLoading.findViewById(com.obrodor.lib.R.id.progress_img).startAnimation(
                AnimationUtils.loadAnimation(this, com.obrodor.lib.R.anim.progress_dialog_rotate));
        mLoading.show();
    }

    public void dismissLoading() {
        // Does nothing if showLoading never ran or the dialog is hidden, so callers may call it in
        // every path.
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
        }
    }

    /**
     * Shows the message of a failed answer; an expired session ends the login and opens the login
     * page in place of every screen.
     */
    public void processErrorCode(BaseResultBean bean) {
        // The toast shows even when the code needs no further step. A null or empty err_msg falls
        // back to the generic network_err text.
        ToastHelper.showShortToast(TextUtils.isEmpty(bean.err_msg) ? getString(R.string.network_err) : bean.err_msg);
        // Order matters: log out first, then finishAll closes the existing screens, then this
        // screen starts the login page.
        if (ErrorCodeProcessor.processErrorCode(bean, this)) {
            LoginAndRegisterManager.dealWithLoginOutBusiness();
            AppActivityStack.getInstance().finishAll(false);
            startActivity(new Intent(this, LoginFirstPageActivity.class));
        }
    }

    public void processErrorCodeString(BaseStringBean bean) {
        BaseResultBean result = new BaseResultBean();
        // Only a numeric text keeps its value: "401" becomes 401, while "abc" or null becomes -1.
        result.err_no = Utils.isNumeric(bean.err_no) ? Integer.parseInt(bean.err_no) : -1;
        result.err_msg = bean.err_msg;
        processErrorCode(result);
    }

    /**
     * Shows the network error; the caller logs it (L.volleyError), as BiDelegate does.
     */
    public void processVolleyError(VolleyError error) {
        // Every VolleyError gives the same toast; nothing from the error is shown.
        ToastHelper.showShortToast(R.string.network_err);
    }
}
