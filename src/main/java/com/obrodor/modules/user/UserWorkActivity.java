/*
 * Edits the user's list of work-experience entries on one screen, with at most one entry shown as
 * an edit form and the others as compact rows. On creation it first draws whatever the local
 * WorkTableManager table holds. It then fetches the list from the server, sorts it, writes it over
 * the table and redraws from the table. Saving or adding checks the open form, sends that one
 * entry to the server, merges the returned id into the table and redraws; deleting removes the
 * entry on the server and then from the table. Every redraw goes through fillDataAndRefreshView,
 * which rebuilds llWorkExp from workArr and rebinds the shared form fields.
 */
package com.obrodor.modules.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
import com.obrodor.beans.SaveSuccessBean;
import com.obrodor.beans.Work;
import com.obrodor.beans.WorkSearchBean;
import com.obrodor.dialog.MyDialog;
import com.obrodor.dialog.MyDialog.onTwoButtonclickListener;
import com.obrodor.lib.L;
import com.obrodor.modules.user.manager.WorkTableManager;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.CollectionUtil;
import com.obrodor.utils.MyTextWatcher;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.ToastHelper;

import java.util.ArrayList;

/**
 * 用户-工作经历
 */
public class UserWorkActivity extends BaseActivity implements OnClickListener {

	private final String TAG = UserWorkActivity.class.getSimpleName();

	private ImageView ivBack;
	private TextView tvTitle;
	private TextView tvSave;
	/**
	 * Holds one child view per entry of workArr, in the same order, plus a trailing blank form
	 * after an add; it is cleared and rebuilt on every redraw.
	 */
	private LinearLayout llWorkExp;
	private TextView tvAddWorkExp;
	/**
	 * In-memory copy of the entries in display order; list indices here are the positions used by
	 * currentPos, view tags and row click handlers.
	 */
	private ArrayList<Work> workArr = new ArrayList<Work>();
	private TextView tvDeleteWorkExp;
	private RelativeLayout rlCompany;
	private RelativeLayout rlDepartment;
	private RelativeLayout rlPosition;
	private RelativeLayout rlStartTime;
	private RelativeLayout rlEndTime;
	private RelativeLayout rlDuty;
	/**
	 * These form fields are reassigned each time addItemView builds a form, so saveWork reads
	 * whichever form was built last.
	 */
	private EditText etCompany;
	private EditText etDepartment;
	private EditText etPosition;
	private EditText etDuty;
	private TextView tvStartTime;
	private TextView tvEndTime;
	private TextView tvListTime;
	private TextView tvListCompany;
	private Context context;

	/**
	 * Index into workArr of the entry shown in the edit form, or -1 when the form is a new blank
	 * entry; set as a side effect of addItemView.
	 */
	private int currentPos;
	/**
	 * Set by saveWork and read by saveToDB(Work): when true, the old entry at currentPos is
	 * removed before the edited one is added.
	 */
	private boolean isUpdate = false;
	private WorkTableManager workDBManager;
	/**
	 * 初始状态-1，保存add 0，保存next 1
	 */
	private int saveType = -1;
	/**
	 * Attached to every form field; its changed flag decides whether leaving shows a confirm
	 * dialog, so it is reset after each programmatic fill.
	 */
	private MyTextWatcher mTextWatcher = new MyTextWatcher();
	/**
	 * The entry sent by the latest save request; it receives the server id when the save succeeds.
	 */
	private Work workToSave;
	/**
	 * Index of the just-saved entry after sorting, so the redraw reopens that same entry in the
	 * form.
	 */
	private int posAfterSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_work);
		workDBManager = new WorkTableManager();
		context = this;
		initView();
		// The local table is drawn first so the screen has content while the network request
		// started by getData is pending.
		getDataFromDBThenInitDataByDB(0);
		getData(0);
	}

	/**
	 * 从db中获取数据，并根据数据进行初始化
	 * @param position ：初始位置
	 * @return void
	 */
	private void getDataFromDBThenInitDataByDB(int position) {
		ArrayList<Work> workArrDB = workDBManager.get();
		// If the table returns null, workArr stays the now-empty list and a single blank form is
		// shown.
		clearWorkArr();
		if (workArrDB != null) {
			workArr = workArrDB;
			fillDataAndRefreshView(position);
		} else {
			fillDataAndRefreshView(-1);
		}
		// Filling the form calls setText, which fires the watcher, so the flag is cleared to show
		// that no user edits exist yet.
		mTextWatcher.setChanged(false);
	}

	private void saveToDB(ArrayList<Work> workArr) {
		// Sorting before the write keeps the table in the same order that positions are later
		// computed from.
		CollectionUtil.sortWorkArrByStartEndTime(workArr);
		workDBManager.saveAfterDeleteAll(workArr);
	}

	private void saveToDB(Work work) {
		// Falls back to workArr when the table has nothing. With isUpdate, index currentPos must
		// point to the same entry in both lists, which holds because both are sorted the same way.
		// Example: entries A,B,C with currentPos 1 gives remove B, add B', sort; if B' now starts
		// last, posAfterSave becomes 2.
		ArrayList<Work> workArrDB = workDBManager.get();
		if (workArrDB == null) {
			workArrDB = workArr == null ? new ArrayList<Work>() : workArr;
		}
		if (isUpdate) {
			workArrDB.remove(currentPos);
		}
		workArrDB.add(work);
		CollectionUtil.sortWorkArrByStartEndTime(workArrDB);
		posAfterSave = workArrDB.indexOf(work);
		L.d("posAfterSave:" + posAfterSave);
		workDBManager.saveAfterDeleteAll(workArrDB);
	}

	private void deleteFromDB(Work work) {
		workDBManager.delete(work);
	}

	private void clearWorkArr() {
		if (workArr != null && workArr.size() > 0) {
			workArr.clear();
		}
	}

	@Override
	public void onClick(View v) {
		// Save sends saveWork(1); add sends saveWork(0), which saves the open form first and
		// appends a blank form only after the server confirms.
		switch (v.getId()) {
		case R.id.tv_save:
			saveWork(1);
			break;
		case R.id.rl_start_time:
			showSelectStartTimeDialog();
			break;
		case R.id.rl_end_time:
			showSelectEndTimeDialog();
			break;
		case R.id.tv_add_work_exp:
			L.d(TAG, "add");
			saveWork(0); // 先保存
			break;
		case R.id.tv_delete_work_exp:
			// The tag is the position given to addItemView; -1 marks a blank new form, which is
			// dropped without a server call before the list is redrawn with the first entry open,
			// or with a fresh blank form when workArr is empty.
			int postion = (Integer) v.getTag();
			L.d("position:" + postion);
			if (postion == -1) {
				llWorkExp.removeViewAt(llWorkExp.getChildCount() - 1);
				fillDataAndRefreshView(0);
			} else {
				deleteWork(postion);
				L.d(TAG, "delete");
			}
			break;

		case R.id.iv_back:
			showBackConfirmDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		showBackConfirmDialog();
	}

	/**
	 * 初始化views
	 * @return void
	 */
	private void initView() {
		ivBack = (ImageView) findViewById(R.id.iv_back);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getResources().getString(R.string.work_exp));
		tvSave = (TextView) findViewById(R.id.tv_save);
		tvSave.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(this);
		tvSave.setOnClickListener(this);

		llWorkExp = (LinearLayout) findViewById(R.id.ll_work_exp);
		tvAddWorkExp = (TextView) findViewById(R.id.tv_add_work_exp);
		tvAddWorkExp.setOnClickListener(this);
	}

	/**
	 * 获取工作经历数据
	 * @param pos：刷新后处于编辑状态的位置
	 * @return void
	 */
	private void getData(final int pos) {
		// An err_no of "0" means success; the loading indicator is dismissed on success, on server
		// error and on network failure.
		showLoading();
		executeRequest(RequestFactory.getWorkSearchRequest(
				new Listener<WorkSearchBean>() {
					@Override
					public void onResponse(WorkSearchBean bean) {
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

	private void dealWithGetDataSuccess(WorkSearchBean bean, int pos) {
		// When results are null, the cleared empty list is what gets written to the table and
		// redrawn.
		clearWorkArr();
		if (bean.getResults() != null) {
			workArr = bean.getResults();
		}
		saveToDB(workArr); // 保存到db中
		getDataFromDBThenInitDataByDB(pos);
	}

	/**
	 * 保存工作经历
	 * @param saveType：增加(0)还是保存(1)
	 * @return void
	 */
	private void saveWork(int saveType) {
		// Add versus update is decided from currentPos before validation runs. The checks run in
		// order: company must be non-empty and at least 2 characters, then the start time must be
		// set, then start must not be after end; the first failure shows a toast and returns
		// without sending anything.
		this.saveType = saveType;// 保存下按了add还是保存
		String id = "";
		if (currentPos != -1 && workArr != null && workArr.get(currentPos) != null) {// 说明是更新
			id = workArr.get(currentPos).getId();
			workToSave = workArr.get(currentPos);
			isUpdate = true;
		} else { // 添加
			workToSave = new Work();
			isUpdate = false;
		}
		String sofarStr;
		String companyStr = etCompany.getText().toString();
		if (TextUtils.isEmpty(companyStr)) {
			ToastHelper.showShortToast(R.string.company_null);
			return;
		}
		if (companyStr.length() < 2) {
			ToastHelper.showShortToast(R.string.company_two);
			return;
		}
		String startTimeStr = tvStartTime.getText().toString();
		if (TextUtils.isEmpty(startTimeStr)) {
			ToastHelper.showShortToast(R.string.start_time_null);
			return;
		}
		String endTimeStr = tvEndTime.getText().toString();
		// If the end field shows the so_far text, the entry is stored with an empty end time and
		// so_far "Y"; any other text is kept as the end time with "N".
		if (endTimeStr.equals(getResources().getString(R.string.so_far))) {
			endTimeStr = "";
			sofarStr = "Y";
		} else {
			sofarStr = "N";
		}
		if (StringUtil.isStartAfterEndTime(startTimeStr, endTimeStr)) {
			ToastHelper.showShortToast(R.string.start_after_end_time);
			return;
		}
		String departmentStr = etDepartment.getText().toString();
		String positionStr = etPosition.getText().toString();
		String dutyStr = etDuty.getText().toString();

		workToSave.setId(id);
		workToSave.setCorporation_name(companyStr);
		workToSave.setStart_time(startTimeStr);
		L.d(TAG, "companyStr:" + companyStr);
		L.d(TAG, "endTimeStr:" + endTimeStr);
		L.d(TAG, "startTimeStr:" + startTimeStr);
		workToSave.setEnd_time(endTimeStr);
		workToSave.setArchitecture_name(departmentStr);
		workToSave.setPosition_name(positionStr);
		workToSave.setResponsibilities(dutyStr);
		workToSave.setSo_far(sofarStr);
		showLoading();
		executeRequest(RequestFactory.getSaveWorkRequest(workToSave,
				new Listener<SaveSuccessBean>() {
					@Override
					public void onResponse(SaveSuccessBean bean) {
						if (bean.err_no.equals("0")) {
							dealWithSaveWorkSuccess(bean);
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
	 * The server id is set before saveToDB so the stored row carries it. The reload then opens the
	 * saved entry at posAfterSave.
	 */
	private void dealWithSaveWorkSuccess(SaveSuccessBean bean) {
		ToastHelper.showShortToast(R.string.save_success);
		L.d("workArr:" + workArr);
		String id = bean.getId();
		L.d(TAG, "add id:" + id);
		workToSave.setId(id);
		saveToDB(workToSave);
		getDataFromDBThenInitDataByDB(posAfterSave); // 保存之后需要重新从db读取一次数据
		// For an add, every entry is redrawn as a row and a blank form is appended at the end,
		// which sets currentPos to -1. The size check avoids a second form, because
		// fillDataAndRefreshView(-1) already adds one when the list is empty.
		if (saveType == 0) {
			fillDataAndRefreshView(-1);
			if (workArr != null && workArr.size() > 0) {
				llWorkExp.addView(addItemView(-1));// 在末尾添加一个新的编辑项
			}
		}
	}

	/**
	 * 删除工作经历
	 * @param postion：删除的位置
	 * @return void
	 */
	private void deleteWork(final int postion) {
		// Does nothing unless the list is non-empty; the id of the entry at postion is what the
		// server deletes.
		if (workArr != null && workArr.size() > 0
				&& workArr.get(postion) != null) {
			String id = workArr.get(postion).getId();
			showLoading();
			executeRequest(RequestFactory.getDeleteWorkRequest(id,
					new Listener<BaseStringBean>() {
						@Override
						public void onResponse(BaseStringBean bean) {
							if (bean.err_no.equals("0")) {
								dealWithDeleteWorkSuccess(postion);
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

	private void dealWithDeleteWorkSuccess(int position) {
		// workArr is read by the same position used for the request, then the table is reloaded
		// with the first entry open.
		deleteFromDB(workArr.get(position));
		getDataFromDBThenInitDataByDB(0);
	}

	/**
	 * 刷新视图
	 * @param position：设置为编辑界面一项的position
	 * @return void
	 */
	private void fillDataAndRefreshView(int position) {
		// Only the entry whose index equals position becomes a form; -1 or any index outside the
		// list gives all rows, and an empty list gives one blank form. Example: 3 entries with
		// position 1 give row, form, row.
		llWorkExp.removeAllViews(); // 清空子视图
		if (workArr != null && workArr.size() > 0) {
			for (int i = 0; i < workArr.size(); i++) {
				if (i == position) {
					llWorkExp.addView(addItemView(i));
					continue;
				}
				llWorkExp.addView(listItem(i));
			}
		} else {
			llWorkExp.addView(addItemView(-1));
		}
	}

	private View addItemView(int position) {
		// Recording the position here ties currentPos to the form that saveWork will read.
		currentPos = position; // 获得当前item对应的正确的position
		View addItem = LayoutInflater.from(context).inflate(
				R.layout.activity_user_work_item, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		addItem.setLayoutParams(lp);
		initAddItemView(addItem, position);
		return addItem;
	}

	private void initAddItemView(View v, final int position) {
		tvDeleteWorkExp = (TextView) v.findViewById(R.id.tv_delete_work_exp);
		// The delete branch of onClick reads this tag to tell a blank form (-1) from a stored
		// entry.
		tvDeleteWorkExp.setTag(position);
		tvDeleteWorkExp.setOnClickListener(this);

		rlCompany = (RelativeLayout) v.findViewById(R.id.rl_company);
		rlStartTime = (RelativeLayout) v.findViewById(R.id.rl_start_time);
		rlEndTime = (RelativeLayout) v.findViewById(R.id.rl_end_time);
		rlDepartment = (RelativeLayout) v.findViewById(R.id.rl_department);
		rlPosition = (RelativeLayout) v.findViewById(R.id.rl_position);
		rlDuty = (RelativeLayout) v.findViewById(R.id.rl_duty);
		etCompany = (EditText) v.findViewById(R.id.et_company);
		etDepartment = (EditText) v.findViewById(R.id.et_department);
		etPosition = (EditText) v.findViewById(R.id.et_position);
		etDuty = (EditText) v.findViewById(R.id.et_duty);
		tvStartTime = (TextView) v.findViewById(R.id.tv_select_start_time);
		tvEndTime = (TextView) v.findViewById(R.id.tv_select_end_time);

		etCompany.addTextChangedListener(mTextWatcher);
		etDepartment.addTextChangedListener(mTextWatcher);
		etPosition.addTextChangedListener(mTextWatcher);
		etDuty.addTextChangedListener(mTextWatcher);
		tvStartTime.addTextChangedListener(mTextWatcher);
		tvEndTime.addTextChangedListener(mTextWatcher);
		rlCompany.setOnClickListener(this);
		rlStartTime.setOnClickListener(this);
		rlEndTime.setOnClickListener(this);
		rlDepartment.setOnClickListener(this);
		rlPosition.setOnClickListener(this);
		rlDuty.setOnClickListener(this);
		// The form is filled only for a valid index; empty stored values skip setText and leave
		// the layout's default text in place.
		if (workArr != null && workArr.size() > 0 && position < workArr.size()
				&& position != -1 && workArr.get(position) != null) {
			String companyStr = workArr.get(position).getCorporation_name();
			String startTimeStr = workArr.get(position).getStart_time();
			String endTimeStr = workArr.get(position).getEnd_time();
			String departmentStr = workArr.get(position)
					.getArchitecture_name();
			String positionStr = workArr.get(position).getPosition_name();
			String dutyStr = workArr.get(position).getResponsibilities();

			if (!TextUtils.isEmpty(companyStr)) {
				etCompany.setText(companyStr);
			}
			if (!TextUtils.isEmpty(startTimeStr)) {
				tvStartTime.setText(startTimeStr);
			}
			if (!TextUtils.isEmpty(endTimeStr)) {
				tvEndTime.setText(endTimeStr);
			}
			if (!TextUtils.isEmpty(departmentStr)) {
				etDepartment.setText(departmentStr);
			}
			if (!TextUtils.isEmpty(positionStr)) {
				etPosition.setText(positionStr);
			}
			if (!TextUtils.isEmpty(dutyStr)) {
				etDuty.setText(dutyStr);
			}
		}
	}

	private View listItem(final int position) {
		View listItem = LayoutInflater.from(context).inflate(
				R.layout.activity_user_work_list_item, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		listItem.setLayoutParams(lp);
		initListItemView(listItem, position);
		return listItem;
	}

	private void initListItemView(View v, final int position) {
		tvListTime = (TextView) v.findViewById(R.id.tv_se_time);
		tvListCompany = (TextView) v.findViewById(R.id.tv_se_company);
		if (workArr != null && workArr.size() > 0 && position < workArr.size()) {
			// Tapping a row redraws the list with that entry as the form; the flag reset keeps the
			// programmatic fill from counting as an edit.
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					fillDataAndRefreshView(position);
					// 防止重新填充一次数据经历与退出时判断这部分数据的修改情况
					mTextWatcher.setChanged(false);
				}

			});
			if (workArr.get(position) != null) {
				tvListCompany.setText(workArr.get(position)
						.getCorporation_name());
				// The row label shows start and end years joined by a dash; an empty end time
				// shows the so_far text instead, e.g. a 2015 start with no end gives "2015-"
				// followed by that text.
				String start = String.valueOf(StringUtil
						.getYear(workArr.get(position).getStart_time()));
				String end;
				if (TextUtils.isEmpty((workArr.get(position).getEnd_time()))) {
					end = getResources().getString(R.string.so_far);
				} else {
					end = String.valueOf(StringUtil.getYear(workArr.get(position)
							.getEnd_time()));
				}
				tvListTime.setText(new StringBuilder(String.valueOf(start))
						.append("-").append(end).toString());
			}
		}
	}

	/**
	 * 显示返回时的提醒dialog
	 * @return void
	 */
	private void showBackConfirmDialog() {
		// Unsaved edits prompt first: the cancel button closes the screen and the ok button leaves
		// it open; with no edits the screen closes at once.
		boolean isChanged = mTextWatcher.isChanged();
		if (isChanged) {
			new MyDialog(context)
					.showStopEditingConfirmDialog(new onTwoButtonclickListener() {
						@Override
						public void btnOkOnClicklistener() {
							// 保存，什么都不做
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

	/**
	 * 显示选择开始时间的dialog
	 * @return void
	 */
	private void showSelectStartTimeDialog() {
		// The picker writes its year-month choice into tvStartTime and receives the current end
		// text as the other bound of the range.
		new MyDialog(context).showDatePickerDialogYearMonth(getResources()
				.getString(R.string.pls_select_start_time), tvStartTime,
				tvEndTime.getText().toString(), "time_select_start");
	}

	/**
	 * 显示选择结束时间的dialog
	 * @return void
	 */
	private void showSelectEndTimeDialog() {
		// Mirror of the start picker: it writes into tvEndTime and receives the current start
		// text.
		new MyDialog(context).showDatePickerDialogYearMonth(getResources()
				.getString(R.string.pls_select_end_time), tvEndTime,
				tvStartTime.getText().toString(), "time_select_end");
	}

}
