/*
 * Builds one editable education row from a layout and turns its input into an Education bean.
 * obtainView must be called first, because it inflates the layout and binds the fields that
 * onClick and getCurrentEditedEducation use. Tapping a text row moves focus and the keyboard to
 * its EditText. Tapping a time or degree row opens a picker that writes into the matching
 * TextView. A single MyTextWatcher is attached to every input, and getmTextWatcher exposes it to
 * the owner.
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
import com.obrodor.beans.Education;
import com.obrodor.dialog.MyDialog;
import com.obrodor.utils.MyTextWatcher;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.ToastHelper;
import com.obrodor.utils.Utils;

public class EducationEditItemView implements View.OnClickListener {
	private Context context;
	private RelativeLayout rlSchool, rlMajor, rlDegree, rlStartTime, rlEndTime;
	private TextView tvStartTime, tvEndTime, tvDegree,tvDelete;
    private View lastDivider;
	private EditText etSchool, etMajor;
	/**
	 * Only the two-argument constructor changes this. It is read once during inflation to show or
	 * hide the delete label and last divider.
	 */
	private boolean isDeleteVisible = true;
	private MyTextWatcher mTextWatcher = new MyTextWatcher();
	
	public EducationEditItemView(Context context) {
		this.context = context;
	}
	
	public EducationEditItemView(Context context,boolean isDeleteVisible){
		this.context = context;
		this.isDeleteVisible = isDeleteVisible;
	}
	public MyTextWatcher getmTextWatcher() {
		return mTextWatcher;
	}
	
	public View obtainView(){
		// Inflated with no parent, so the caller must attach the returned view itself.
		View v = LayoutInflater.from(context).inflate(R.layout.activity_user_education_item, null);
        initItemView(v);
        return v;
	}
	
	private void initItemView(View v){
		rlSchool = (RelativeLayout) v.findViewById(R.id.rl_school);
		rlMajor = (RelativeLayout) v.findViewById(R.id.rl_major);
		rlStartTime = (RelativeLayout) v.findViewById(R.id.rl_start_time);
		rlEndTime = (RelativeLayout) v.findViewById(R.id.rl_end_time);
		rlDegree = (RelativeLayout) v.findViewById(R.id.rl_degree);
        tvDelete = (TextView) v.findViewById(R.id.tv_delete_edu_exp);
        etSchool = (EditText) v.findViewById(R.id.et_school);
		etMajor = (EditText) v.findViewById(R.id.et_major);
		tvStartTime = (TextView) v.findViewById(R.id.tv_select_start_time);
		tvEndTime = (TextView) v.findViewById(R.id.tv_select_end_time);
		tvDegree = (TextView) v.findViewById(R.id.tv_select_degree);
        lastDivider = v.findViewById(R.id.last_divider);
		
		// GONE rather than INVISIBLE, so the hidden label and divider take up no space.
		if(isDeleteVisible){
			tvDelete.setVisibility(View.VISIBLE);
            lastDivider.setVisibility(View.VISIBLE);
		}else{
			tvDelete.setVisibility(View.GONE);
            lastDivider.setVisibility(View.GONE);
		}
		
		rlSchool.setOnClickListener(this);
		rlMajor.setOnClickListener(this);
		rlStartTime.setOnClickListener(this);
		rlEndTime.setOnClickListener(this);
		rlDegree.setOnClickListener(this);
		
		// The picker-filled TextViews get the same watcher, so choosing a date or degree counts as
		// an edit just like typing.
		etSchool.addTextChangedListener(mTextWatcher);
		etMajor.addTextChangedListener(mTextWatcher);
		tvStartTime.addTextChangedListener(mTextWatcher);
		tvEndTime.addTextChangedListener(mTextWatcher);
		tvDegree.addTextChangedListener(mTextWatcher);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_school:
				etSchool.requestFocus();
				Utils.showInput(etSchool);
				break;
			case R.id.rl_major:
				etMajor.requestFocus();
				Utils.showInput(etMajor);;
				break;
			case R.id.rl_start_time:
				// The picker writes into tvStartTime and also receives the current end-time text.
				// The end-time case below mirrors this with the two views swapped.
				new MyDialog(context).showDatePickerDialogYearMonth(context.getResources().getString(R.string.pls_select_start_time), tvStartTime, tvEndTime.getText().toString(), "time_select_start");
				break;
			case R.id.rl_end_time:
				new MyDialog(context).showDatePickerDialogYearMonth(context.getResources().getString(R.string.pls_select_end_time), tvEndTime, tvStartTime.getText().toString(), "time_select_end");
				break;
			case R.id.rl_degree:
				new MyDialog(context).showSelectDegreeDialog(tvDegree);
				break;
		}
	}
	
	/** 返回当前正在编辑的教育经历，进行保存操作使用 */
	public Education getCurrentEditedEducation(){
		// Validation stops at the first failure: it shows a toast and returns null, so callers
		// must treat null as nothing to save. School and start time are required, and the range
		// check follows. Major and degree are never required.
		Education edu = new Education();
		
		//@todo校验
		//学校
		String strSchool = etSchool.getText().toString();
		if (TextUtils.isEmpty(strSchool)) {
			ToastHelper.showShortToast(R.string.school_null);
			edu = null;
			return edu;
		}
		//专业
		String strMajor = etMajor.getText().toString();
		//开始时间
		String strStartTime = tvStartTime.getText().toString();
		if (TextUtils.isEmpty(strStartTime)) {
			ToastHelper.showShortToast(R.string.start_time_null);
			edu = null;
			return edu;
		}
		//结束时间
		String strEndTime = tvEndTime.getText().toString();
		String strSoFar = "N";//在职否
		// The end TextView may hold the localized so-far text instead of a date. That case is
		// stored as an empty end time with so_far "Y"; every other case keeps so_far "N".
		if (strEndTime.equals(context.getResources().getString(R.string.so_far))) {
			strEndTime = "";
			strSoFar = "Y";
		}
		// Runs after the so-far swap, so an ongoing entry is checked with an empty end time.
		if (StringUtil.isStartAfterEndTime(strStartTime, strEndTime)) {
			ToastHelper.showShortToast(R.string.start_after_end_time);
			edu = null;
			return edu;
		}
		//学位
		String strDegree = tvDegree.getText().toString();
		// Degree is stored as the code from StringUtil.convertDegreeStr2Code, not as the displayed
		// label.
		strDegree = StringUtil.convertDegreeStr2Code(strDegree);
		
		edu.setStart_time(strStartTime);
		edu.setEnd_time(strEndTime);
		edu.setSchool_name(strSchool);
		edu.setDiscipline_name(strMajor);
		edu.setDegree(strDegree);
		edu.setSo_far(strSoFar);
		
		return edu;
	}
	
}
