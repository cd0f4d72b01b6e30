/*
 * Builds one editable work-experience row and converts its input into a Work bean. obtainView must
 * come first: it inflates the layout, binds every field, and wires the clicks and the shared
 * MyTextWatcher that onClick and getCurrentEditedWork depend on. Tapping a text row focuses its
 * EditText and shows the keyboard. The two time rows open a year-month picker that fills the
 * matching TextView. getCurrentEditedWork validates in a fixed order and returns null after a
 * toast on the first problem.
 */
package com.obrodor.modules.user.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.beans.Work;
import com.obrodor.dialog.MyDialog;
import com.obrodor.utils.MyTextWatcher;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.ToastHelper;
import com.obrodor.utils.Utils;

public class WorkEditItemView implements View.OnClickListener {
	private Context context;
	private TextView tvStartTime,tvEndTime,tvDelete;
    private View lastDivider;
	private EditText etCompany,etDepartment,etPosition,etDuty;
	private RelativeLayout rlCompany,rlStartTime,rlEndTime;
	private RelativeLayout rlDepartment,rlPosition,rlDuty;
	/**
	 * True by default, so the one-argument constructor shows the delete label. Only the
	 * two-argument constructor can hide it.
	 */
	private boolean isDeleteVisible = true;
	private MyTextWatcher mTextWatcher = new MyTextWatcher();
	
	public WorkEditItemView(Context context) {
		this.context = context;
	}
	
	public WorkEditItemView(Context context,boolean isDeleteVisible){
		this.context = context;
		this.isDeleteVisible = isDeleteVisible;
	}
	
	public MyTextWatcher getmTextWatcher() {
		return mTextWatcher;
	}
	
	public View obtainView(){
		// Inflated without a parent, so whoever calls obtainView must add the view to a container.
		View v = LayoutInflater.from(context).inflate(R.layout.activity_user_work_item, null);
       
		initItemView(v);
        
        return v;
	}
	
	private void initItemView(View v){
		rlCompany = (RelativeLayout) v.findViewById(R.id.rl_company);
		rlStartTime = (RelativeLayout) v.findViewById(R.id.rl_start_time);
		rlEndTime = (RelativeLayout) v.findViewById(R.id.rl_end_time);
		rlDepartment = (RelativeLayout) v.findViewById(R.id.rl_department);
		rlPosition = (RelativeLayout) v.findViewById(R.id.rl_position);
		rlDuty = (RelativeLayout) v.findViewById(R.id.rl_duty);
        tvDelete = (TextView) v.findViewById(R.id.tv_delete_work_exp);
        lastDivider = v.findViewById(R.id.last_divider);
		etCompany = (EditText) v.findViewById(R.id.et_company);
		etDepartment = (EditText) v.findViewById(R.id.et_department);
		etPosition = (EditText) v.findViewById(R.id.et_position);
		etDuty = (EditText) v.findViewById(R.id.et_duty);
		tvStartTime = (TextView) v.findViewById(R.id.tv_select_start_time);
		tvEndTime = (TextView) v.findViewById(R.id.tv_select_end_time);
		
		// GONE removes the delete label and divider from the layout entirely, rather than leaving
		// blank space.
		if(isDeleteVisible){
			tvDelete.setVisibility(View.VISIBLE);
            lastDivider.setVisibility(View.VISIBLE);
		}else{
			tvDelete.setVisibility(View.GONE);
            lastDivider.setVisibility(View.GONE);
		}
		
		rlStartTime.setOnClickListener(this);
		rlEndTime.setOnClickListener(this);
		rlCompany.setOnClickListener(this);
		rlDepartment.setOnClickListener(this);
		rlPosition.setOnClickListener(this);
		rlDuty.setOnClickListener(this);
		
		etCompany.addTextChangedListener(mTextWatcher);
		etDepartment.addTextChangedListener(mTextWatcher);
		etPosition.addTextChangedListener(mTextWatcher);
		etDuty.addTextChangedListener(mTextWatcher);
		// The time TextViews are watched too, so a date chosen in the picker notifies the same
		// watcher as typed text.
		tvStartTime.addTextChangedListener(mTextWatcher);
		tvEndTime.addTextChangedListener(mTextWatcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_start_time:
				// The picker fills tvStartTime and is handed the current end-time text. The
				// end-time case mirrors this with the views swapped.
				new MyDialog(context).showDatePickerDialogYearMonth(context.getResources().getString(R.string.pls_select_start_time), tvStartTime, tvEndTime.getText().toString(), "time_select_start");
				break;
			case R.id.rl_end_time:
				new MyDialog(context).showDatePickerDialogYearMonth(context.getResources().getString(R.string.pls_select_end_time), tvEndTime, tvStartTime.getText().toString(), "time_select_end");
				break;
			case R.id.rl_company:
				etCompany.requestFocus();
				Utils.showInput(etCompany);
				break;
			case R.id.rl_department:
				etDepartment.requestFocus();
				Utils.showInput(etDepartment);
				break;
			case R.id.rl_position:
				etPosition.requestFocus();
				Utils.showInput(etPosition);
				break;
			case R.id.rl_duty:
				etDuty.requestFocus();
				Utils.showInput(etDuty);
				break;
		}
	}
	
	// 返回当前正在编辑的工作经历，进行保存操作使用
	public Work getCurrentEditedWork(){
		Work work = new Work();
		
		// @todo数据校验
		String companyStr = etCompany.getText().toString();
		// Company must be non-empty and at least two characters long. "" shows company_null, "A"
		// shows company_two, and both return null.
		if (TextUtils.isEmpty(companyStr)) {
			ToastHelper.showShortToast(R.string.company_null);
			work = null;
			return work;
		}else if (companyStr.length()<2) {
			ToastHelper.showShortToast(R.string.company_two);
			work = null;
			return work;
		}
		String startTimeStr = tvStartTime.getText().toString();
		// Start time is required. Checks run in order, so a missing company is reported before a
		// missing start time.
		if (TextUtils.isEmpty(startTimeStr)) {
			ToastHelper.showShortToast(R.string.start_time_null);
			work = null;
			return work;
		}
		String endTimeStr = tvEndTime.getText().toString();
		String sofarStr = "N";
		// The localized so-far text in the end field becomes an empty end time with so_far "Y".
		// Any other text is kept, with so_far "N".
		if (endTimeStr.equals(context.getResources().getString(R.string.so_far))) {
			endTimeStr = "";
			sofarStr = "Y";
		}
		// Compares against the end time after the so-far swap, so an ongoing job passes an empty
		// end. A failing check returns null without building the bean.
		if(StringUtil.isStartAfterEndTime(startTimeStr, endTimeStr)){
			ToastHelper.showShortToast(R.string.start_after_end_time);
			work = null;
			return work;
		}
		// Department, position and duty are optional and are stored exactly as typed, empty
		// strings included.
		String departmentStr = etDepartment.getText().toString();
		String positionStr = etPosition.getText().toString();
		String dutyStr = etDuty.getText().toString();
		
		work.setCorporation_name(companyStr);
		work.setStart_time(startTimeStr);
		work.setEnd_time(endTimeStr);
		// The department text is stored in the architecture_name field.
		work.setArchitecture_name(departmentStr);
		work.setPosition_name(positionStr);
		work.setResponsibilities(dutyStr);
		work.setSo_far(sofarStr);
		
		return work;
	}
}
