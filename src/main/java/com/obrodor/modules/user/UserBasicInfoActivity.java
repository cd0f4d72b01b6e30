/*
 * Lets the user view and edit five basic profile fields (name, gender, birth date, phone, email)
 * and send them to the server. On creation the fields are first filled from the locally stored
 * user record. A server request then fetches the current record, which is written to the local
 * store and loaded into the fields again. Saving validates the fields in a fixed order, overlays
 * them on the stored record and posts it, and the record is stored locally only after the server
 * reports success. One text watcher shared by all five fields tracks edits, so leaving the screen
 * can ask for confirmation.
 */
package com.obrodor.modules.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseStringBean;
import com.obrodor.beans.User;
import com.obrodor.beans.UsersEditBean;
import com.obrodor.dialog.MyDialog;
import com.obrodor.lib.L;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.manager.GetRealPhoneHelper;
import com.obrodor.manager.LoginAndRegisterManager;
import com.obrodor.modules.user.manager.UserResumeTableManager;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.MyTextWatcher;
import com.obrodor.utils.StringUtil;
import com.obrodor.utils.ToastHelper;

public class UserBasicInfoActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = UserBasicInfoActivity.class.getSimpleName();
    private EditText etName;
    private EditText etPhone;
    private EditText etEmail;
    private TextView tvGender;
    private TextView tvBirth;
    private LinearLayout llName;
    private LinearLayout llGender;
    private LinearLayout llBirth;
    private LinearLayout llPhone;
    private LinearLayout llEmail;
    private TextView tvTitle;
    private TextView tvSave;
    private ImageView ivBack;
    /**
     * One watcher instance is attached to every editable field in initView, so its changed flag
     * covers the whole form. It is cleared after each load and after a successful save.
     */
    private MyTextWatcher mTextWatcher = new MyTextWatcher();
    private Context context;
    private UserResumeTableManager userResumeTableManager;
    /**
     * Held in a field rather than a local variable so the save callback stores exactly the object
     * that was sent.
     */
    private User userToSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_basic_info);
        // initView must run before the loads below, because initData writes into the views it
        // looks up.
        initView();
        userResumeTableManager = new UserResumeTableManager();
        // Local data is shown first, so the form is already filled while the server request is
        // pending.
        getDataFromDBThenInitDataByDB();
        getEditData();
    }

    private void getDataFromDBThenInitDataByDB() {
        User user = userResumeTableManager.get();
        if (user == null) {
            user = new User();
        }
        initDataByDB(user);
        // Cleared after filling the fields because setting their text from code also reaches the
        // watcher. Without this, a fresh load would count as an unsaved edit and the back key
        // would always prompt.
        mTextWatcher.setChanged(false);
    }

    private void saveDataToDB(User user) {
        userResumeTableManager.save(user);
    }

    /**
     * 重写Back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Returning true consumes the back key, so the activity closes only through
        // showConfirmBackDialog and not through the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showConfirmBackDialog();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_gender:
                showGenderChoiceDialog();
                break;
            case R.id.ll_birth:
                showBirthChoiceDialog();
                break;
            case R.id.tv_save:
                saveUsersInfo();
                break;
            case R.id.iv_back:
                showConfirmBackDialog();
                break;
            default:
                break;
        }

    }


    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getString(R.string.basic_info));
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setOnClickListener(this);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        llName = (LinearLayout) findViewById(R.id.ll_name);
        llGender = (LinearLayout) findViewById(R.id.ll_gender);
        llBirth = (LinearLayout) findViewById(R.id.ll_birth);
        llPhone = (LinearLayout) findViewById(R.id.ll_phone);
        llEmail = (LinearLayout) findViewById(R.id.ll_email);
        // The name, phone and email rows are registered too, but onClick has no case for them, so
        // clicks there fall to the default branch and do nothing.
        llName.setOnClickListener(this);
        llGender.setOnClickListener(this);
        llBirth.setOnClickListener(this);
        llPhone.setOnClickListener(this);
        llEmail.setOnClickListener(this);
        tvGender = (TextView) findViewById(R.id.tv_gender);
        tvBirth = (TextView) findViewById(R.id.tv_birth);
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etEmail = (EditText) findViewById(R.id.et_email);
        etName.addTextChangedListener(mTextWatcher);
        tvGender.addTextChangedListener(mTextWatcher);
        tvBirth.addTextChangedListener(mTextWatcher);
        etPhone.addTextChangedListener(mTextWatcher);
        etEmail.addTextChangedListener(mTextWatcher);
    }


    private void initDataByDB(User user) {
        initData(user);
    }

    private void initData(User user) {
        if (user != null) {
            if (!TextUtils.isEmpty(user.getName())) {
                etName.setText(user.getName());
            }
            // Phone is always set, using whatever GetRealPhoneHelper derives from the user and
            // context. The other fields are set only when non-empty, so an empty stored value
            // leaves that field as it was.
            etPhone.setText(GetRealPhoneHelper.getPhoneInUserByUser(user, context));
            if (!TextUtils.isEmpty(user.getEmail())) {
                etEmail.setText(user.getEmail());
            }
            // Gender is stored as a code and converted to display text here; saveUsersInfo
            // converts it back before sending.
            String gender = StringUtil.transformGenderToSex(context, user.getGender());
            if (!TextUtils.isEmpty(gender)) {
                tvGender.setText(gender);
            }
            if (!TextUtils.isEmpty(user.getBirth())) {
                tvBirth.setText(user.getBirth());
            }
        }
    }


    /**
     * 调取个人信息详情的接口
     */
    private void getEditData() {
        // The request is sent even when no user_id is stored, in which case the id is an empty
        // string.
        String id = PreferenceHelper.getString("user_id", "");
        L.d(TAG, "id:" + id);
        showLoading();
        executeRequest(RequestFactory.getUsersEditRequest(id, new Response.Listener<UsersEditBean>() {
            @Override
            public void onResponse(UsersEditBean bean) {
                dismissLoading();

                // Only an err_no of "0" counts as success; any other code goes to the shared error
                // handling.
                if (bean.err_no.equals("0")) {
                    dealWithGetEditDataSuccess(bean);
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


    private void dealWithGetEditDataSuccess(UsersEditBean bean) {
        if (bean != null && bean.getResults() != null) {
            User user = bean.getResults().getUser();
            // The server record replaces the local one and the form is then reloaded from the
            // store, so the fields show what was just stored.
            saveDataToDB(user);
            getDataFromDBThenInitDataByDB();
        }

    }

    /**
     * 保存基本信息
     */
    private void saveUsersInfo() {
        String name = etName.getText().toString();
        String phone = etPhone.getText().toString();
        String email = etEmail.getText().toString();
        String gender = tvGender.getText().toString();
        String birth = tvBirth.getText().toString();
        // Checks run in this order and stop at the first failure with a toast: name, gender,
        // birth, phone empty, phone format, email empty, email format. For example, with a name
        // and gender but no birth date, only the birth message appears and no request is sent.
        if (TextUtils.isEmpty(name)) {
            ToastHelper.showShortToast(R.string.no_name);
            return;
        }

        // The emptiness check below runs on the converted code, not on the text shown in the view.
        gender = StringUtil.transformSexToGender(context, gender);

        if (TextUtils.isEmpty(gender)) {
            ToastHelper.showShortToast(R.string.no_gender);
            return;
        }

        if (TextUtils.isEmpty(birth)) {
            ToastHelper.showShortToast(R.string.no_birth);
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showShortToast(R.string.phone_null);
            return;
        }
        if (!LoginAndRegisterManager.isPhoneNumberLegal(phone)) {
            ToastHelper.showShortToast(R.string.phone_illegal);
            return;
        }

        if (TextUtils.isEmpty(email)) {
            ToastHelper.showShortToast(R.string.no_email);
            return;
        }

        if (!LoginAndRegisterManager.isEmailLegal(context, email)) {
            ToastHelper.showShortToast(R.string.illegal_email);
            return;
        }


        // Starts from the stored record so that fields this screen does not edit are sent
        // unchanged; only the five set below are overwritten.
        userToSave = userResumeTableManager.get();
        if (userToSave == null) {
            userToSave = new User();
        }

        userToSave.setName(name);
        userToSave.setPhone(phone);
        userToSave.setEmail(email);
        userToSave.setGender(gender);
        userToSave.setBirth(birth);

        showLoading();
        executeRequest(RequestFactory.getUsersSaveRequest(userToSave, new Response.Listener<BaseStringBean>() {
            @Override
            public void onResponse(BaseStringBean baseStringBean) {
                dismissLoading();
                L.d(TAG, "err_no:" + baseStringBean.err_no + "err_msg:" + baseStringBean.err_msg);
                if (baseStringBean.err_no.equals("0")) {
                    // The local store is updated only after the server accepts the save. A failed
                    // request leaves both the store and the changed flag as they were.
                    dealWithSaveSuccess(userToSave);
                } else {
                    processErrorCodeString(baseStringBean);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError errorVolley) {
                dismissLoading();
                ToastHelper.showShortToast(R.string.network_err);
                L.d(TAG, "errorVolley:" + errorVolley.toString());
            }
        }));
    }

    private void dealWithSaveSuccess(User user) {
        // Clearing the flag lets the back key close the screen without a prompt until the user
        // edits again.
        mTextWatcher.setChanged(false);
        ToastHelper.showShortToast(R.string.save_success);
        saveDataToDB(user);
    }


    /**
     * 显示性别选择对话框
     */
    private void showGenderChoiceDialog() {
        new MyDialog(context).showGenderSelectDialog(tvGender);
    }

    private void showBirthChoiceDialog() {
        new MyDialog(context).showDatePickerDialogFull(getResources().getString(R.string.pick_birth), tvBirth);

    }


    private void showConfirmBackDialog() {
        boolean isChanged = mTextWatcher.isChanged();
        // With no edits the screen closes at once. Otherwise only the dialog's cancel button
        // closes it, and its OK handler does nothing, leaving the user on the form.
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


}
