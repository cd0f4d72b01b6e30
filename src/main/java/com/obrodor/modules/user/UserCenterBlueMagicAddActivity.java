/*
 * Adds one new education or work entry to the user's record, chosen by an integer intent extra (1
 * for education, 2 for work). The matching edit view is built and placed in the content container.
 * Saving takes the view's current entry and posts it to the server. On success the returned id is
 * stored on the entry, the entry is added to the locally stored list, and the list is re-sorted
 * and rewritten before the screen closes. Back navigation checks the edit view's text watcher and
 * asks for confirmation when something was changed.
 */
package com.obrodor.modules.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.beans.Education;
import com.obrodor.beans.SaveSuccessBean;
import com.obrodor.beans.Work;
import com.obrodor.dialog.MyDialog;
import com.obrodor.lib.L;
import com.obrodor.modules.user.manager.EducationTableManager;
import com.obrodor.modules.user.manager.WorkTableManager;
import com.obrodor.modules.user.widget.EducationEditItemView;
import com.obrodor.modules.user.widget.WorkEditItemView;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.CollectionUtil;
import com.obrodor.utils.Keys;
import com.obrodor.utils.ToastHelper;

import java.util.ArrayList;

public class UserCenterBlueMagicAddActivity extends BaseActivity implements View.OnClickListener {
    public static final int FLAG_INTENT_EDUCATION = 1;
    public static final int FLAG_INTENT_WORK = 2;
    private final String TAG = UserCenterBlueMagicAddActivity.class.getSimpleName();
    private TextView tvTitle;
    private TextView tvSave;
    private ImageView ivBack;
    private LinearLayout llContent;
    private EducationEditItemView educationEditView;
    private WorkEditItemView workEditView;
    /**
     * Stays 0 until read from the extras. Any value other than the two flags leaves both edit
     * views null, so save does nothing, the title stays unset and back closes at once.
     */
    private int type = 0;
    private Context context;
    private EducationTableManager eduDBManager;
    private WorkTableManager workDBManager;
    /**
     * Kept in fields because saveEduDB and saveWorkDB, called from the success callback, read the
     * entry that was sent.
     */
    private Education eduToSave;
    private Work workToSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uc_blue_magic_add);
        eduDBManager = new EducationTableManager();
        workDBManager = new WorkTableManager();
        context = this;
        getExtra();
        initView();
    }

    @Override
    public void onBackPressed() {
        // Routes the system back button through the same confirmation as the toolbar back icon.
        showConfirmBackDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                saveEditData();
                break;
            case R.id.iv_back:
                showConfirmBackDialog();
                break;
            default:
                break;
        }

    }

    private void getExtra() {
        if (getIntent().getExtras() != null) {
            // getInt yields 0 when the key is absent, which matches neither flag.
            type = getIntent().getExtras().getInt(Keys.INTENT_BLUE_MAGIC_ADD);
            L.d(TAG, "type:" + type);
        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setVisibility(View.VISIBLE);
        llContent = (LinearLayout) findViewById(R.id.ll_content);
        switch (type) {
            case FLAG_INTENT_EDUCATION:
                tvTitle.setText(getResources().getString(R.string.add_edu_exp));
                educationEditView = new EducationEditItemView(context, false);
                llContent.addView(educationEditView.obtainView());
                break;
            case FLAG_INTENT_WORK:
                tvTitle.setText(getResources().getString(R.string.add_work_exp));
                workEditView = new WorkEditItemView(context, false);
                llContent.addView(workEditView.obtainView());
                break;
        }
        tvSave.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    /**
     * 保存信息
     */
    private void saveEditData() {
        if (type == FLAG_INTENT_EDUCATION) {
            eduToSave = educationEditView.getCurrentEditedEducation();
            // When the edit view returns null, no request is sent and no loading indicator is
            // shown.
            if (eduToSave != null) {
                showLoading();
                executeRequest(RequestFactory.getSaveEducationRequest(eduToSave, new Response.Listener<SaveSuccessBean>() {
                    @Override
                    public void onResponse(SaveSuccessBean bean) {
                        dismissLoading();
                        // Only err_no "0" is success; other codes go to the shared error handling
                        // and the screen stays open for another try.
                        if (bean.err_no.equals("0")) {
                            dealWithSaveSuccess(bean);
                        } else {
                            processErrorCodeString(bean);
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastHelper.showShortToast(R.string.network_err);
                        dismissLoading();
                    }
                }));
            }
        } else if (type == FLAG_INTENT_WORK) {
            workToSave = workEditView.getCurrentEditedWork();
            if (workToSave != null) {
                showLoading();
                executeRequest(RequestFactory.getSaveWorkRequest(workToSave, new Response.Listener<SaveSuccessBean>() {
                    @Override
                    public void onResponse(SaveSuccessBean bean) {
                        dismissLoading();
                        if (bean.err_no.equals("0")) {
                            dealWithSaveSuccess(bean);
                        } else {
                            processErrorCodeString(bean);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastHelper.showShortToast(R.string.network_err);
                        dismissLoading();
                    }
                }));
            }

        }
    }

    private void dealWithSaveSuccess(SaveSuccessBean bean) {
        ToastHelper.showShortToast(R.string.save_success);
        // The id the server assigned to the new entry. It is attached to the local copy so the
        // stored entry matches the server record.
        String id = bean.getId();
        L.d("blue add id:" + id);
        if (type == FLAG_INTENT_EDUCATION) {
            saveEduDB(id);
        } else if (type == FLAG_INTENT_WORK) {
            saveWorkDB(id);
        }
        // The screen closes after every successful save, so one visit adds at most one entry.
        finish();
    }

    private void showConfirmBackDialog() {
        boolean isChanged = false;
        // The flag comes from the watcher inside whichever edit view was built. As in the dialog
        // below, only the cancel handler leaves the screen.
        if (type == FLAG_INTENT_EDUCATION) {
            isChanged = educationEditView.getmTextWatcher().isChanged();
        } else if (type == FLAG_INTENT_WORK) {
            isChanged = workEditView.getmTextWatcher().isChanged();
        }

        if (isChanged) {
            new MyDialog(context).showStopEditingConfirmDialog(new MyDialog.onTwoButtonclickListener() {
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

    private void saveEduDB(String id) {
        // A missing list is treated as empty, so the first saved entry creates it.
        ArrayList<Education> eduArrDB = eduDBManager.get();
        if (eduArrDB == null) {
            eduArrDB = new ArrayList<>();
        }
        eduToSave.setId(id);
        eduArrDB.add(eduToSave);
        CollectionUtil.sortEduArrByStartEndTime(eduArrDB);
        // The whole table is cleared and rewritten with the sorted list, so the stored order
        // follows the sort. For example, with two entries already stored, the new one makes three
        // rows, all written back in sorted order.
        eduDBManager.saveAfterDeleteAll(eduArrDB);
    }

    private void saveWorkDB(String id) {
        ArrayList<Work> workArrDB = workDBManager.get();
        if (workArrDB == null) {
            workArrDB = new ArrayList<>();
        }
        workToSave.setId(id);
        workArrDB.add(workToSave);
        // Same steps as saveEduDB, applied to the work list and its own sort.
        CollectionUtil.sortWorkArrByStartEndTime(workArrDB);
        workDBManager.saveAfterDeleteAll(workArrDB);
    }


}
