/*
 * Builds Android dialogs that either report button taps through the nested
 * onTwoButtonclickListener or write a choice straight into a caller's TextView. Each instance
 * holds only a Context, used both to build dialogs and to read string resources. The one-button,
 * two-button and single-choice dialogs are the building blocks. The salary, status, degree and
 * gender pickers find the index of the TextView's current text in their item list, then show a
 * single-choice dialog whose row taps set the text. The two date pickers start from the TextView's
 * text, reject future dates, and write back a year-month or year-month-day string built from the
 * localized unit words.
 */
package com.obrodor.dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.lib.L;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.ToastHelper;

import java.util.Calendar;

/**
 * 自定义的对话框
 *
 */
public class MyDialog  {
	
	private final String TAG = MyDialog.class.getSimpleName();
	
	/**
	 * Owner of every dialog built here and the source of all string and array resources.
	 */
	private Context context;
	 
	public MyDialog(Context context) {
		this.context = context;
	}
	
	/**
	 * 带一个button的提示对话框
	 * @param title
	 * @param msg
	 * @param okMsg
	 * @param twoButtonclickListener
	 */
	public void showOneConfirmDialog(String title,
			String msg, String okMsg, final onTwoButtonclickListener twoButtonclickListener) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		builder.setTitle(title);
		builder.setMessage(msg);
		// Back and outside taps cannot close the dialog, so the only way out is the button, and
		// the listener's OK callback always runs. The listener must be non-null or the tap throws.
		builder.setCancelable(false);
		builder.setPositiveButton(okMsg, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				twoButtonclickListener.btnOkOnClicklistener();
				dialog.dismiss();
			}
		});
		android.app.AlertDialog dialog = builder.create();
		dialog.getWindow().setBackgroundDrawable(null); // 设置透明背景色
		dialog.show();
	}
	
	/**
	 * 带两个button的提示对话框
	 * @param title
	 * @param msg
	 * @param okMsg
	 * @param cancelMsg
	 * @param twoButtonclickListener
	 */
	public void showSecondConfirmDialog(String title,
			String msg, String okMsg, String cancelMsg, final onTwoButtonclickListener twoButtonclickListener) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setCancelable(false);
		// The positive button maps to btnOkOnClicklistener and the negative button to
		// btnCancleOnClicklistener; each dismisses only after its callback returns.
		builder.setPositiveButton(okMsg, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				twoButtonclickListener.btnOkOnClicklistener();
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(cancelMsg, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				twoButtonclickListener.btnCancleOnClicklistener();
				dialog.dismiss();
			}
		});
		android.app.AlertDialog dialog = builder.create();
		dialog.getWindow().setBackgroundDrawable(null); // 设置透明背景色
		dialog.show();
	}
	
	/**
	 * 带单选列表的设置项的提示对话框
	 * @param title
	 * @param items
	 * @param checkItem
	 * @param okMsg
	 * @param onClickListener
	 * @param twoButtonclickListener
	 */
	public void showSingleChoiceDialog(String title,
			String[] items, int checkItem, String okMsg, DialogInterface.OnClickListener onClickListener, final onTwoButtonclickListener twoButtonclickListener) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(
				context);
		builder.setTitle(title);
		// With checkItem -1 no row starts checked. onClickListener gets the tapped row index on
		// each tap, and the dialog stays open.
		builder.setSingleChoiceItems(items, checkItem, onClickListener);
		builder.setCancelable(false);
		builder.setPositiveButton(okMsg, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The only button calls btnCancleOnClicklistener, not btnOkOnClicklistener, so a
				// caller's OK handler never runs from this dialog.
				twoButtonclickListener.btnCancleOnClicklistener();
				dialog.dismiss();
			}
		});
		android.app.AlertDialog dialog = builder.create();
		dialog.getWindow().setBackgroundDrawable(null); // 设置透明背景色
		dialog.show();
	}
	
	/**
	 * 
	 * 是否需要停留的编辑界面或者放弃编辑的确认框
	 * 
	 * @param twoBtnClickListener
	 */
	public void showStopEditingConfirmDialog(onTwoButtonclickListener twoBtnClickListener) {
		// cancel_back is passed as okMsg and confirm_back as cancelMsg, so the OK callback fires
		// for the cancel_back button and the cancel callback for confirm_back.
		// MyDialogFactory.showBackConfirmDialog puts them in the opposite slots.
		showSecondConfirmDialog(context.getResources().getString(R.string.tip), context.getResources().getString(R.string.back_confirm_tip), 
				context.getResources().getString(R.string.cancel_back), context.getResources().getString(R.string.confirm_back), twoBtnClickListener);
	}
	
	/**
	 * 选择日期的对话框(定到日)
	 * @param title
	 */
	public void showDatePickerDialogFull(String title, final TextView tv) {
		Calendar cal = Calendar.getInstance();
		String selectedStr = tv.getText().toString();
		L.d(TAG, "selectedStr:" + selectedStr);
		int year;
		int month;
		int day;
		// Empty text, or the so_far text, starts the picker on today. Calendar.MONTH is 0-based,
		// so +1 keeps month 1-based like the parsed branch; both branches are reduced by 1 when
		// passed to the dialog.
		if(selectedStr.equals(context.getResources().getString(R.string.so_far)) || TextUtils.isEmpty(selectedStr)) {	//至今
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH) + 1;
			day = cal.get(Calendar.DAY_OF_MONTH);
		} else {
			// For text holding year 2015, month 3 and day 5, the dialog below opens at 2015, month
			// index 2, day 5.
			year = StringUtil.getYear(selectedStr);
			month = StringUtil.getMonth(selectedStr);
			day = StringUtil.getDay(selectedStr);
		}
		L.d(TAG, "year:" + year + "  month:" + month + "  day:" + day);
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
				L.d(TAG, "onDateSet:" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				Calendar calSet = Calendar.getInstance();
				// calSet keeps the current time of day, so picking today is not after now and is
				// accepted. Any later day only shows the toast and leaves tv unchanged.
				calSet.set(year, monthOfYear, dayOfMonth);
				Calendar calNow = Calendar.getInstance();
				if(calSet.after(calNow)) {
					ToastHelper.showShortToast(R.string.date_pick_over_current);
				} else {
					// Picking 2015, month index 2 and day 5 writes "2015", the year unit, "3", the
					// month unit, "5" and the day unit.
					tv.setText(new StringBuilder().append(year).append(context.getResources().getString(R.string.year)).append(
                            monthOfYear + 1).append(context.getResources().getString(R.string.month)).append(dayOfMonth).append(context.getResources().getString(R.string.day)).toString());
				}
			}
		}, year, month - 1, day);
		
		// setMaxDate exists only from API 11, so on older devices only the check in onDateSet
		// blocks future dates. The cap is the moment cal was created.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
		}
		
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.show();
	}
	
	/**
	 * 选择日期的对话框（定到月）
	 * @param title
	 * @param tv
	 * @param compareStr
	 * @param type
	 */
	public void showDatePickerDialogYearMonth(String title, final TextView tv, String compareStr, String type) {
		Calendar cal = Calendar.getInstance();
		String selectedStr = tv.getText().toString();
		L.d(TAG, "selectedStr:" + selectedStr);
		int year;
		int month;
		int day;
		if(selectedStr.equals(context.getResources().getString(R.string.so_far)) || TextUtils.isEmpty(selectedStr)) {	//至今
			year = cal.get(Calendar.YEAR);
			month = cal.get(Calendar.MONTH) + 1;
			day = cal.get(Calendar.DAY_OF_MONTH);
		} else {
			year = StringUtil.getYear(selectedStr);
			month = StringUtil.getMonth(selectedStr);
			// The text this method writes holds only year and month, so the day is pinned to 1.
			day = 1;
		}
		L.d(TAG, "year:" + year + "  month:" + month + "  day:" + day);
		DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			
			@Override
			public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
				L.d(TAG, "onDateSet:" + year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				Calendar calSet = Calendar.getInstance();
				calSet.set(year, monthOfYear, dayOfMonth);
				Calendar calNow = Calendar.getInstance();
				// The picked day still counts here, so choosing the current month with a day after
				// today is rejected even though only year and month are saved.
				if(calSet.after(calNow)) {
					ToastHelper.showShortToast(R.string.date_pick_over_current);
				} else {
					// Picking 2015 with month index 2 writes "2015", the year unit, "3" and the
					// month unit; no day is kept.
					tv.setText(new StringBuilder().append(year).append(context.getResources().getString(R.string.year)).append(
                            monthOfYear + 1).append(context.getResources().getString(R.string.month)).toString());
				}
			}
		}, year, month - 1, day);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Without compareStr the only bound is now. Otherwise type picks the bound:
			// time_select_start caps at the compare date, while time_select_end sets it as the
			// minimum and still caps at now. Any other type sets no bound, and type must be
			// non-null once compareStr is non-empty.
			if(TextUtils.isEmpty(compareStr)) {
				dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
			} else {
				if(type.equals("time_select_start")) {
					long time = StringUtil.convertStringToLongTime(compareStr);
					dialog.getDatePicker().setMaxDate(time);
				} else if(type.equals("time_select_end")) {
					long time = StringUtil.convertStringToLongTime2(compareStr);
					dialog.getDatePicker().setMinDate(time);
					dialog.getDatePicker().setMaxDate(cal.getTimeInMillis());
				}
			}
		}
		
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.show();
	}

	/**
	 * 选择期望薪资
	 * @param tvSalary
	 */
	public void showExpectSalaryDialog(final TextView tvSalary) {
		final String[] items = context.getResources().getStringArray(R.array.salary_arr);
		// -1 leaves no row checked when the text is empty or matches no item. If the array holds
		// duplicates, the loop keeps the last match.
		int checkItem = -1;
		String checkStr = tvSalary.getText().toString();
		if(!TextUtils.isEmpty(checkStr)) {
			for (int i = 0; i < items.length; i++) {
				if(checkStr.equals(items[i])) {
					checkItem = i;
				}
			}
		}
		// A fresh MyDialog on the same context behaves the same as this instance, since the
		// context is its only state.
		new MyDialog(context).showSingleChoiceDialog(
				context.getResources().getString(R.string.pls_select_expect_salary),
				items, checkItem, context.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Each row tap writes the item at once; the confirm button only closes the
						// dialog, because both listener callbacks are empty.
						tvSalary.setText(items[which]);
					}
				}, new onTwoButtonclickListener() {

					@Override
					public void btnOkOnClicklistener() {}

					@Override
					public void btnCancleOnClicklistener() {}
				});
	}
	
	/**
	 * 选择当前就职状态
	 * @param tvStatus
	 */
	public void showCurrentStatusDialog(final TextView tvStatus) {
		// Same lookup as the salary picker, over current_status_arr.
		final String[] items = context.getResources().getStringArray(R.array.current_status_arr);
		int checkItem = -1;
		String checkStr = tvStatus.getText().toString();
		if(!TextUtils.isEmpty(checkStr)) {
			for (int i = 0; i < items.length; i++) {
				if(checkStr.equals(items[i])) {
					checkItem = i;
				}
			}
		}
		new MyDialog(context).showSingleChoiceDialog(
				context.getResources().getString(R.string.pls_select_current_status),
				items, checkItem, context.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						tvStatus.setText(items[which]);
					}
				}, new onTwoButtonclickListener() {

					@Override
					public void btnOkOnClicklistener() {}

					@Override
					public void btnCancleOnClicklistener() {}
				});
	}
	
	/**
	 * 选择学历
	 * @param tvDegree
	 */
	public void showSelectDegreeDialog(final TextView tvDegree) {
		final String[] degreeArr = context.getResources().getStringArray(R.array.degree_arr);			
	    int checkItem = -1;
		String checkStr = tvDegree.getText().toString();
		if(!TextUtils.isEmpty(checkStr)) {
			for (int i = 0; i < degreeArr.length; i++) {
				if(checkStr.equals(degreeArr[i])) {
					checkItem = i;
				}
			}
		}
		showSingleChoiceDialog(
				context.getResources().getString(R.string.pls_select_degree),
				degreeArr, checkItem, context.getResources().getString(R.string.confirm),
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						L.d(TAG, "which:" + which);
						tvDegree.setText(degreeArr[which]);
					}
				}, new onTwoButtonclickListener() {
					
					@Override
					public void btnOkOnClicklistener() {
					}
					
					@Override
					public void btnCancleOnClicklistener() {
						// Runs on the confirm tap, since showSingleChoiceDialog routes its button
						// to btnCancleOnClicklistener.
						L.d(TAG, "cancel");
					}
				});
	}
	
	public void showGenderSelectDialog(final TextView tv) {
		 int checkItem = -1;
		 String checkItemStr = tv.getText().toString();
		 if(!TextUtils.isEmpty(checkItemStr)) {
			 // Indices 0 and 1 must match the order of the two-item array built below, male first.
			 if(checkItemStr.equals(context.getResources().getString(R.string.male))) {
				 checkItem = 0;
			 } else if(checkItemStr.equals(context.getResources().getString(R.string.female))) {
				 checkItem = 1;
			 }
		 }
		showSingleChoiceDialog(
				context.getResources().getString(R.string.pick_gender), 
				new String[] { context.getResources().getString(R.string.male), context.getResources().getString(R.string.female)},
				checkItem,  context.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the row index in the two-item array; both cases reload the same
						// strings used to build it.
						switch (which) {
						case 0:
							tv.setText(context.getResources().getString(R.string.male));
							break;
						case 1:
							tv.setText(context.getResources().getString(R.string.female));
							break;
						default:
							break;
						}
					}
				}, new onTwoButtonclickListener() {
					
					@Override
					public void btnOkOnClicklistener() {
					}
					
					@Override
					public void btnCancleOnClicklistener() {
					}
				});
	}
	
	/**
	 * Two-button dialogs call the OK method from the positive button and the Cancle method from
	 * the negative one; the single-choice dialog calls only the Cancle method.
	 */
	public interface onTwoButtonclickListener{
		public void btnOkOnClicklistener();
		public void btnCancleOnClicklistener();
	}
	
}
