/*
 * Recognizes the session-invalid error number in a result bean; it only reports that number as
 * handled and takes no other action.
 */
package com.obrodor.network;

import android.content.Context;

import com.obrodor.base.BaseResultBean;

public class ErrorCodeProcessor {

    private static final int ERROR_CODE_SESSION_INVALID = 100073;

    /**
     * 处理errono
     * @param bean
     * @param context
     * @return 当前异常已经被处理
     */
    public static boolean processErrorCode(BaseResultBean bean, Context context) {
        boolean handled = false;
        // bean must not be null.
        int code = bean.err_no;
        if (code == ERROR_CODE_SESSION_INVALID) {
            handled = true;
        }
        return handled;
    }
}
