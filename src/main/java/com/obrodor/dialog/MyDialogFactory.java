/*
 * Shows the leave-editing confirmation through DialogFactory.showNormalAlertDialog, with title,
 * message and buttons from resources. confirm_back is placed before cancel_back, and only the
 * first button gets the caller's listener; the last three arguments are null.
 */
package com.obrodor.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.obrodor.R;
import com.obrodor.lib.dialog.DialogFactory;

public class MyDialogFactory {
	
	/**
	 * 是否需要停留的编辑界面或者放弃编辑的确认框
	 * @param context
	 * @param positiveListener
	 */
	public static void showBackConfirmDialog(Context context, DialogInterface.OnClickListener positiveListener) {
		DialogFactory.showNormalAlertDialog(context, context.getResources().getString(R.string.tip), context.getResources().getString(R.string.back_confirm_tip), 
				context.getResources().getString(R.string.confirm_back), context.getResources().getString(R.string.cancel_back), positiveListener, null, null);
	}

}
