/*
 * Shows the user's education history as a vertical list, keeps it in a local table and syncs it
 * with the server. On start the cached rows are drawn at once, then a server search replaces the
 * table and the list is drawn again. Each redraw shows at most one entry as an editable form and
 * the rest as one-line summaries. The form's widget fields and currentPos always belong to the
 * form built last. Saving posts the form, merges the confirmed entry into the table, re-sorts it
 * and redraws. mTextWatcher tracks unsaved edits so that leaving can ask for confirmation.
 */
package com.obrodor.modules.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseStringBean;
import com.obrodor.beans.Education;
import com.obrodor.beans.EducationSearchBean;
import com.obrodor.beans.SaveSuccessBean;
import com.obrodor.dialog.MyDialog;
import com.obrodor.dialog.MyDialog.onTwoButtonclickListener;
import com.obrodor.lib.L;
import com.obrodor.modules.user.manager.EducationTableManager;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.CollectionUtil;
import com.obrodor.utils.MyTextWatcher;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.ToastHelper;

import java.util.ArrayList;

public class UserEducationActivity extends BaseActivity implements OnClickListener {

	private final String TAG = UserEducationActivity.class.getSimpleName();
	private Context context;
	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvSave;
	private LinearLayout llExp;
	private TextView tvAddEduExp;
	private TextView tvDeleteEduExp;
	private TextView tvListSchool;
	private TextView tvListTime;
	private EducationTableManager eduDBManager;
	/**
	 * In-memory copy of the entries, in the order they are stored; row positions and delete-button
	 * tags are indices into it.
	 */
	private ArrayList<Education> eduArr = new ArrayList<Education>();
	/**
	 * Index of the entry shown in the editable form, or -1 for a new unsaved entry; it is
	 * overwritten every time a form is built.
	 */
	private int currentPos;
	/**
	 * These form widgets are re-bound on every redraw, so they always point at the form currently
	 * on screen.
	 */
	private EditText etSchool;
	private EditText etMajor;
	private TextView tvStartTime;
	private TextView tvEndTime;
	private TextView tvDegree;
	private RelativeLayout rlStartTime;
	private RelativeLayout rlEndTime;
	private RelativeLayout rlDegree;
	/**
	 * Set by saveEducation; it tells saveToDB(Education) to replace the entry at currentPos
	 * instead of appending.
	 */
	private boolean isUpdate = false;
	/**
	 * Shared by every form field; redraws reset it, because filling the form with setText fires
	 * the watcher and would otherwise count as an edit.
	 */
	private MyTextWatcher mTextWatcher = new MyTextWatcher();
	/**
	 * Entry sent by the pending save request; the success handler stamps the server id on it.
	 */
	private Education eduToSave;
	private int posAfterSave;
	/**
	 * 1 for the toolbar save and 0 for the add button, which also opens a fresh blank form after
	 * saving; -1 before any save.
	 */
	private int saveType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_education);
		eduDBManager = new EducationTableManager();
		context = this;
		initView();
		// Cached rows appear first with entry 0 editable; the server request that follows replaces
		// them.
		getDataFromDBThenInitDataByDB(0);
		getData(0);
	}

	/**
	 * 
	 * 从数据库获取到数据，先赋值给数组，然后初始化界面
	 */
	private void getDataFromDBThenInitDataByDB(int position) {
		ArrayList<Education> eduArrDB = eduDBManager.get();
		clearEduArr();
		if (eduArrDB != null) {
			eduArr = eduArrDB;
			fillDataAndRefreshView(position);
		} else {
			// With no rows in the table, eduArr was just cleared, so the redraw shows a single
			// blank form.
			fillDataAndRefreshView(-1);
		}
		mTextWatcher.setChanged(false);
	}

	/**
	 * 
	 * 保存全部数据至数据库
	 */
	private void saveToDB(ArrayList<Education> eduArr) {
		// Sorting before the write keeps the table, and every list later loaded from it, in
		// start/end-time order.
		CollectionUtil.sortEduArrByStartEndTime(eduArr);
		eduDBManager.saveAfterDeleteAll(eduArr);
	}

	/**
	 * 
	 * 保存单个数据至数据库
	 */
	private void saveToDB(Education edu) {
		ArrayList<Education> eduArrDB = eduDBManager.get();
		// If the table returns null, the in-memory list is used as the base instead.
		if (eduArrDB == null) {
			if (eduArr == null) {
				eduArrDB = new ArrayList<Education>();
			} else {
				eduArrDB = eduArr;
			}
		}
		if (isUpdate) {
			// currentPos came from eduArr, which was loaded from this table, so it indexes the
			// same stored order. Example: editing B in [A, B, C] removes index 1, appends B' to
			// give [A, C, B'], and sorting then fixes B''s final place.
			eduArrDB.remove(currentPos);
		}
		eduArrDB.add(edu);
		CollectionUtil.sortEduArrByStartEndTime(eduArrDB);
		// Index of the saved entry after sorting, used to reopen it as the editable form.
		posAfterSave = eduArrDB.indexOf(edu);
		L.d("posAfterSave:" + posAfterSave);
		eduDBManager.saveAfterDeleteAll(eduArrDB);
	}

	/**
	 * 
	 * 从数据库删除单个数据
	 */
	private void deleteFromDB(Education edu) {
		eduDBManager.delete(edu);
	}

	private void clearEduArr() {
		if (eduArr != null && eduArr.size() > 0) {
			eduArr.clear();
		}
	}

	/**
	 * Only the toolbar and the add button live here; entry rows are built on each redraw.
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(R.string.edu_exp));
		tvSave = (TextView) findViewById(R.id.tv_save);
		tvSave.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(this);
		tvSave.setOnClickListener(this);

		llExp = (LinearLayout) findViewById(R.id.ll_exp);

		tvAddEduExp = (TextView) findViewById(R.id.tv_add_edu_exp);
		tvAddEduExp.setOnClickListener(this);

	}

	/**
	 * 
	 * 获取教育经历数据
	 */
	private void getData(final int pos) {
		// pos chooses which entry opens as the form after the reload; the loading indicator is
		// dismissed in both callbacks.
		showLoading();
		executeRequest(RequestFactory.getEducationSearchRequest(new Listener<EducationSearchBean>() {

			@Override
			public void onResponse(EducationSearchBean bean) {
				// An err_no of "0" means success; any other code goes to the base class's error
				// handling.
				if (bean.err_no.equals("0")) {
					dealWithGetDataSuccess(bean, pos);
				} else {
					processErrorCodeString(bean);
				}
				dismissLoading();
			}
		}, new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastHelper.showShortToast(R.string.network_err);
				dismissLoading();
			}
		}));
	}

	private void dealWithGetDataSuccess(EducationSearchBean bean, final int pos) {
		clearEduArr();
		// A null result leaves the list empty, and that empty list is written back to the table.
		if (bean.getResults() != null) {
			eduArr = bean.getResults();
		}
		saveToDB(eduArr);
		getDataFromDBThenInitDataByDB(pos);
	}

	/**
	 * Example: with three entries and position 1 the rows are summary, form, summary and
	 * currentPos becomes 1. A position of -1 or past the end gives only summaries, unless the list
	 * is empty, in which case a blank form is shown.
	 */
	private void fillDataAndRefreshView(int position) {
		llExp.removeAllViews();
		if (eduArr != null && eduArr.size() > 0) {
			for (int i = 0; i < eduArr.size(); i++) {
				if (i == position) {
					llExp.addView(addItemView(i));
				} else {
					llExp.addView(listItem(i));
				}
			}
		} else {
			llExp.addView(addItemView(-1));
		}
	}

	/**
	 * 生成可编辑项，position 为 -1 时为新增项
	 */
	private View addItemView(int position) {
		// Because this runs for every form built, the last form drawn decides which entry a save
		// targets.
		currentPos = position;
		L.d("currentPos" + currentPos);
		View addItem = LayoutInflater.from(context).inflate(
				R.layout.activity_user_education_item, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		addItem.setLayoutParams(lp);
		initAddItemView(addItem, position);
		return addItem;
	}

	/**
	 * 初始化新增item试图
	 */
	private void initAddItemView(View v, int position) {
		tvDeleteEduExp = (TextView) v.findViewById(R.id.tv_delete_edu_exp);
		// The tag carries the entry index, -1 for an unsaved form, and onClick reads it to decide
		// how to delete.
		tvDeleteEduExp.setTag(position);
		tvDeleteEduExp.setOnClickListener(this);
		etSchool = (EditText) v.findViewById(R.id.et_school);
		etMajor = (EditText) v.findViewById(R.id.et_major);
		rlStartTime = (RelativeLayout) v.findViewById(R.id.rl_start_time);
		rlEndTime = (RelativeLayout) v.findViewById(R.id.rl_end_time);
		rlDegree = (RelativeLayout) v.findViewById(R.id.rl_degree);
		tvStartTime = (TextView) v.findViewById(R.id.tv_select_start_time);
		tvEndTime = (TextView) v.findViewById(R.id.tv_select_end_time);
		tvDegree = (TextView) v.findViewById(R.id.tv_select_degree);

		etSchool.addTextChangedListener(mTextWatcher);
		etMajor.addTextChangedListener(mTextWatcher);
		tvStartTime.addTextChangedListener(mTextWatcher);
		tvEndTime.addTextChangedListener(mTextWatcher);
		tvDegree.addTextChangedListener(mTextWatcher);

		rlEndTime.setOnClickListener(this);
		rlDegree.setOnClickListener(this);
		rlStartTime.setOnClickListener(this);

		// A position of -1 or out of range leaves the form blank for a new entry.
		if (eduArr != null && eduArr.size() > 0 && position < eduArr.size()
				&& position != -1) {
			if (eduArr.get(position) != null) {
				etSchool.setText(eduArr.get(position).getSchool_name());
				if (!TextUtils.isEmpty(eduArr.get(position)
						.getDiscipline_name())) {
					etMajor.setText(eduArr.get(position).getDiscipline_name());
				}
				tvStartTime.setText(eduArr.get(position).getStart_time());
				if (!TextUtils.isEmpty(eduArr.get(position).getEnd_time())) {
					tvEndTime.setText(eduArr.get(position).getEnd_time());
				}
				if (!TextUtils.isEmpty(eduArr.get(position).getDegree())) {
					// The degree is stored as a code and shown as text; saveEducation converts it
					// back.
					tvDegree.setText(StringUtil.convertDegreeCode2Str(eduArr
							.get(position).getDegree()));
				}
			}
		}
	}

	/**
	 * listView的逻辑，未编辑状态，只显示已添加项
	 */
	private View listItem(final int position) {
		View listItem = LayoutInflater.from(context).inflate(
				R.layout.activity_user_education_list_item, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		listItem.setLayoutParams(lp);
		initListItemView(listItem, position);

		return listItem;
	}

	/**
	 * Listview的item，显示教育经历时间和学校
	 */
	private void initListItemView(View v, final int position) {
		tvListTime = (TextView) v.findViewById(R.id.tv_se_time);
		tvListSchool = (TextView) v.findViewById(R.id.tv_se_school);

		if (eduArr != null && eduArr.size() > 0 && position < eduArr.size()) {
			// Tapping a summary redraws with that entry as the form, dropping unsaved text in the
			// previous form, and clears the change flag.
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					fillDataAndRefreshView(position);
					mTextWatcher.setChanged(false);
				}
			});

			if (eduArr.get(position) != null) {
				tvListSchool.setText(eduArr.get(position).getSchool_name());
				// Summaries show only years, and an empty end time shows the so_far string; for
				// example, start year 2010 with no end reads as "2010-" followed by that string.
				String start = String.valueOf(StringUtil.getYear(eduArr.get(
						position).getStart_time()));
				String end;
				if (TextUtils.isEmpty(eduArr.get(position).getEnd_time())) {
					end = getResources().getString(R.string.so_far);
				} else {
					end = String.valueOf(StringUtil.getYear(eduArr.get(
							position).getEnd_time()));
				}
				tvListTime.setText(new StringBuilder(String.valueOf(start))
						.append("-").append(end).toString());
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware back key goes through the same unsaved-changes check as the toolbar back
		// icon.
		showBackConfirmDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			saveEducation(1);
			break;
		case R.id.tv_add_edu_exp:
			L.d(TAG, "add");
			saveEducation(0);
			break;
		case R.id.rl_start_time:
			showSelectStartTimeDialog();
			break;
		case R.id.rl_end_time:
			showSelectEndTimeDialog();
			break;
		case R.id.rl_degree:
			showSelectDegreeDialog();
			break;
		case R.id.tv_delete_edu_exp:
			int postion = (Integer) v.getTag();
			L.d("position:" + postion);
			// A tag of -1 is a form that was never saved, so nothing is sent to the server; the
			// view is removed and the list is redrawn with entry 0 editable.
			if (postion == -1) {
				llExp.removeViewAt(llExp.getChildCount() - 1);
				fillDataAndRefreshView(0);
			} else {
				deleteEducation(postion);
				L.d(TAG, "delete");
			}
			break;
		case R.id.iv_back:
			showBackConfirmDialog();
			break;
		}
	}

	private void showSelectStartTimeDialog() {
		new MyDialog(context).showDatePickerDialogYearMonth(
				getResources().getString(R.string.pls_select_start_time),
				tvStartTime, tvEndTime.getText().toString(),
				"time_select_start");
	}

	private void showSelectEndTimeDialog() {
		new MyDialog(context).showDatePickerDialogYearMonth(
				getResources().getString(R.string.pls_select_end_time),
				tvEndTime, tvStartTime.getText().toString(), "time_select_end");
	}

	private void showSelectDegreeDialog() {
		new MyDialog(context).showSelectDegreeDialog(tvDegree);
	}

	/**
	 * 点击返回或硬件返回键所弹出的确认返回上层对话框
	 */
	private void showBackConfirmDialog() {
		boolean isChanged = mTextWatcher.isChanged();
		if (isChanged) {
			// The OK button keeps the user on the screen; only the cancel button discards the
			// edits and closes.
			new MyDialog(context).showStopEditingConfirmDialog(new onTwoButtonclickListener() {

				@Override
				public void btnOkOnClicklistener() {
				}

				@Override
				public void btnCancleOnClicklistener() {
					finish();
				}
			});
		} else {
			finish();
		}
	}

	private void saveEducation(int saveType_new) {
		saveType = saveType_new;
		String id = "";
		// An existing entry keeps its server id so the request updates it; a new entry is sent
		// with an empty id.
		if (currentPos != -1 && eduArr != null && eduArr.get(currentPos) != null) {
			eduToSave = eduArr.get(currentPos);
			id = eduArr.get(currentPos).getId();
			isUpdate = true;
		} else {
			eduToSave = new Education();
			isUpdate = false;
		}
		String strSchool = etSchool.getText().toString();
		// Checks run in this order: school, start time, then time order. Any failure shows a toast
		// and returns before a request is sent.
		if (TextUtils.isEmpty(strSchool)) {
			ToastHelper.showShortToast(R.string.school_null);
			return;
		}
		String strMajor = etMajor.getText().toString();
		String strStartTime = tvStartTime.getText().toString();
		if (TextUtils.isEmpty(strStartTime)) {
			ToastHelper.showShortToast(R.string.start_time_null);
			return;
		}
		String strEndTime = tvEndTime.getText().toString();
		String strSoFar;
		// The so_far label in the end field marks an ongoing entry: it is saved as an empty end
		// time with so_far "Y".
		if (strEndTime.equals(getResources().getString(R.string.so_far))) {
			strEndTime = "";
			strSoFar = "Y";
		} else {
			strSoFar = "N";
		}
		if (StringUtil.isStartAfterEndTime(strStartTime, strEndTime)) {
			ToastHelper.showShortToast(R.string.start_after_end_time);
			return;
		}
		String strDegree = tvDegree.getText().toString();
		strDegree = StringUtil.convertDegreeStr2Code(strDegree);

		// For an update, eduToSave is the same object held in eduArr, so it is changed in place
		// before the server replies.
		eduToSave.setId(id);
		eduToSave.setStart_time(strStartTime);
		eduToSave.setEnd_time(strEndTime);
		eduToSave.setSchool_name(strSchool);
		eduToSave.setDiscipline_name(strMajor);
		eduToSave.setDegree(strDegree);
		eduToSave.setSo_far(strSoFar);

		showLoading();
		executeRequest(RequestFactory.getSaveEducationRequest(eduToSave,
				new Listener<SaveSuccessBean>() {

					@Override
					public void onResponse(SaveSuccessBean bean) {
						if (bean.err_no.equals("0")) {
							dealWithSaveEducationSuccess(bean);
						} else {
							processErrorCodeString(bean);
						}
						dismissLoading();
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						ToastHelper.showShortToast(R.string.network_err);
						dismissLoading();
					}
				}));

	}

	/**
	 * After the server confirms, the entry gets its id, is merged into the table, and the list is
	 * redrawn with it editable at its sorted index.
	 */
	private void dealWithSaveEducationSuccess(SaveSuccessBean bean) {
		ToastHelper.showShortToast(R.string.save_success);
		L.d("eduArr:" + eduArr);
		String id = bean.getId();
		L.d(TAG, "add id:" + id);
		eduToSave.setId(id);
		saveToDB(eduToSave);
		getDataFromDBThenInitDataByDB(posAfterSave);
		// For the add button the list is redrawn as summaries only. A blank form is then appended,
		// unless the list is empty and the redraw already showed one.
		if (saveType == 0) {
			fillDataAndRefreshView(-1);
			if (eduArr != null && eduArr.size() > 0) {
				llExp.addView(addItemView(-1));
			}
		}
	}

	private void deleteEducation(final int postion) {
		// Nothing is requested when the list is empty or the entry at that index is null.
		if (eduArr != null && eduArr.size() > 0 && eduArr.get(postion) != null) {
			String id = eduArr.get(postion).getId();
			showLoading();
			executeRequest(RequestFactory.getDeleteEducationRequest(id,
					new Listener<BaseStringBean>() {

						@Override
						public void onResponse(BaseStringBean bean) {
							if (bean.err_no.equals("0")) {
								dealWithDeleteEducationSuccess(postion);
							} else {
								processErrorCodeString(bean);
							}
							dismissLoading();
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastHelper.showShortToast(R.string.network_err);
							dismissLoading();
						}
					}));
		}

	}

	/**
	 * The local row is removed only after the server confirms the delete, and the list is then
	 * redrawn with entry 0 editable.
	 */
	private void dealWithDeleteEducationSuccess(int position) {
		deleteFromDB(eduArr.get(position));
		getDataFromDBThenInitDataByDB(0);
	}
}
