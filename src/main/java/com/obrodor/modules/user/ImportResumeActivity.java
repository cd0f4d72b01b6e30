/*
 * Lets the user import a resume from one of three outside sources by entering that source's
 * account and password. The source string from the intent picks the title and hints, and
 * readInputs turns it into the site sent with each request. The import button sends the import
 * request. A verification code request follows when the server answers with error code 1292013 or
 * when the user taps the exchange-code link, and an is_code of Y shows the decoded image and
 * reveals the code row. From then on the code field must be filled before importing, and the image
 * bitmap is recycled in onDestroy.
 */
package com.obrodor.modules.user;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseStringBean;
import com.obrodor.beans.ImportCreateBean;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.AppActivityStack;
import com.obrodor.utils.BitmapTools;
import com.obrodor.utils.Keys;
import com.obrodor.utils.ToastHelper;
import com.obrodor.lib.L;
import com.obrodor.modules.home.MineFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 第三方导入
 */

public class ImportResumeActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = ImportResumeActivity.class.getSimpleName();

    private ImageView backView;
    private TextView titleView; //标题
    private EditText accountEdit;//用户名编辑框
    private EditText passwordEdit;//密码编辑框
    private Button importButton;//按钮

    private String source;//简历来源
    private String site;//请求中使用的简历来源
    private String account; //用户输入用户名消息
    private String password; //用户输入密码消息

    // 验证码
    private LinearLayout codeLayout;
    private ImageView codeImage;
    private TextView exchangeCodeView;
    private EditText codeEdit;
    /**
     * Most recent verification image, kept so recycleCodeBitmap can free it.
     */
    private Bitmap codeBitmap;
    /**
     * Code typed by the user; readInputs resets it to empty unless the code row is visible.
     */
    private String code;


    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_resume);

        readExtras();
        // bindViews comes after readExtras because updateHints inside it reads source.
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the code image once the activity is destroyed; this is the only place
        // recycleCodeBitmap is called.
        recycleCodeBitmap();
    }


    //获取intent传递的消息
    private void readExtras() {
        if (getIntent().getExtras() != null) {
            source = getIntent().getExtras().getString(Keys.INTENT_IMPORT_SOURCE);
        }
    }

    //初始化View
    private void bindViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        accountEdit = (EditText) findViewById(R.id.et_account);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        // Runs once titleView and both edit texts are found above; a null, empty or unknown source
        // leaves the layout's default texts.
        updateHints();
        importButton = (Button) findViewById(R.id.btn_import);
        importButton.setOnClickListener(this);
        codeLayout = (LinearLayout) findViewById(R.id.ll_code);
        codeImage = (ImageView) findViewById(R.id.iv_code);
        exchangeCodeView = (TextView) findViewById(R.id.tv_exchange_code);
        exchangeCodeView.setOnClickListener(this);
        codeEdit = (EditText) findViewById(R.id.et_code);
    }

    private void updateHints() {
        if (TextUtils.isEmpty(source)) {   //source为空,记录
            L.d(tag, "no type");
        } else if (source.equals("51job")) {
            titleView.setText(R.string.import_51job);
            accountEdit.setHint(R.string.hint_account_51job);
            passwordEdit.setHint(R.string.hint_password_51job);
        } else if (source.equals("zhaopin")) {
            titleView.setText(R.string.import_zhaopin);
            accountEdit.setHint(R.string.hint_account_zhaopin);
            passwordEdit.setHint(R.string.hint_password_zhaopin);
        } else if (source.equals("liepin")) {
            titleView.setText(R.string.import_liepin);
            accountEdit.setHint(R.string.hint_account_liepin);
            passwordEdit.setHint(R.string.hint_password_liepin);
        }
    }

    //点击事件
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.tv_exchange_code:
                // The exchange-code link asks for a new code image rather than importing.
                importWithoutCode();
                break;
            case R.id.btn_import:
                importWithCode();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:

                break;
        }
    }

    //导入简历,验证码可见时需填写
    private void importWithCode() {
        // Inputs are re-read on each tap so the checks and the request use the current field
        // values.
        readInputs();
        if (TextUtils.isEmpty(account)) { //用户名为空
            ToastHelper.showShortToast(R.string.username_null_forbidden);
        } else if (TextUtils.isEmpty(password)) { //密码为空
            ToastHelper.showShortToast(R.string.password_null_forbidden);
        } else if (codeLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(code)) {//验证码为空
            ToastHelper.showShortToast(R.string.pls_enter_code);
        } else {
            // Reached only when the code is filled or its row is hidden; an empty site from an
            // unknown source is still sent.
            importResume(site, account, password, code);
        }
    }

    // 请求验证码
    private void importWithoutCode() {
        readInputs();
        if (TextUtils.isEmpty(account)) { //用户名为空
            ToastHelper.showShortToast(R.string.username_null_forbidden);
        } else if (TextUtils.isEmpty(password)) { //密码为空
            ToastHelper.showShortToast(R.string.password_null_forbidden);
        } else {
            // Same account and password checks as an import, but only a code is requested.
            requestVerifyCode(site, account, password);
        }
    }

    //从输入框中提取信息
    private void readInputs() {
        // site starts empty and becomes source only for the three recognised values; any other
        // source string sends an empty site.
        site = "";
        if (!TextUtils.isEmpty(source)) {
            if (source.equals("51job")) {//51job
                site = "51job";
            } else if (source.equals("zhaopin")) { //zhaopin
                site = "zhaopin";
            } else if (source.equals("liepin")) { //liepin
                site = "liepin";
            }
        }
        account = accountEdit.getText().toString();
        password = passwordEdit.getText().toString();
        code = "";
        // A hidden code row sends an empty code, whatever its field holds.
        if (codeLayout.getVisibility() == View.VISIBLE) { //有验证码
            code = codeEdit.getText().toString();
        }
    }

    //导入简历请求
    private void importResume(final String site, final String account, final String password, String code) {
        // Each listener dismisses the loading shown here, on success and on network error alike.
        showLoading();
        executeRequest(RequestFactory.getImportResumeRequest(site, account, password, code, new Response.Listener<BaseStringBean>() {
            @Override
            public void onResponse(BaseStringBean response) {
                handleImportResult(response);
            }

            private void handleImportResult(BaseStringBean resp) {
                dismissLoading();
                if (resp != null) {
                    // Success is err_no "0"; a null response only dismisses the loading.
                    if (resp.err_no.equals("0")) { // 成功
                        onImportSuccess();
                    } else if (resp.err_no.equals("1292013")) {
                        // Error 1292013 starts a code request with the same site, account and
                        // password, which shows its own loading, and then shows the server's
                        // err_msg.
                        requestVerifyCode(site, account, password);
                        ToastHelper.showShortToast(resp.err_msg);
                    } else {
                        processErrorCodeString(resp);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) { //网络错误
                dismissLoading();
                ToastHelper.showShortToast(R.string.network_err);
            }
        }));
    }

    //获取验证码请求
    private void requestVerifyCode(String site, String account, String password) {
        showLoading();
        executeRequest(RequestFactory.getImportResumeVcodeRequest(site, account, password, new Response.Listener<ImportCreateBean>() {
            @Override
            public void onResponse(ImportCreateBean response) {
                handleVerifyResult(response);
            }

            private void handleVerifyResult(ImportCreateBean resp) {
                dismissLoading();
                if (resp != null) {
                    // The code row is revealed only for err_no "0" with results whose is_code is
                    // exactly Y; any other answer leaves the row as it was.
                    if (resp.err_no.equals("0")) {
                        if (resp.getResults() != null) {
                            String is_code = resp.getResults().getIs_code();
                            if (!TextUtils.isEmpty(is_code) && is_code.equals("Y")) {
                                showCodeImage(resp.getResults().getCode());
                            }
                        }
                    } else { // 错误代码
                        processErrorCodeString(resp);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                ToastHelper.showShortToast(R.string.network_err);
            }
        }));
    }

    //显示验证码
    private void showCodeImage(String data) {
        // The data is Base64 text decoded with Base64.DEFAULT to bytes, then turned into a Bitmap
        // by BitmapTools; showing the row makes later imports require and send a code.
        codeBitmap = BitmapTools.bytesToBitmap(Base64.decode(data, Base64.DEFAULT));
        codeLayout.setVisibility(View.VISIBLE);
        codeImage.setImageBitmap(codeBitmap);
    }

    //回收验证码图片
    private void recycleCodeBitmap() {
        // The checks keep a missing or already freed bitmap from being recycled again; setting
        // null makes repeat calls do nothing.
        if (codeBitmap != null && !codeBitmap.isRecycled()) {
            codeBitmap.recycle();
            codeBitmap = null;
        }
    }

    //导入简历成功
    private void onImportSuccess() {
        // Closes UserManageResumeActivity through AppActivityStack, opens UserCenterActivity with
        // the MineFragment class name, then finishes this screen.
        AppActivityStack.getInstance().finishActivity(UserManageResumeActivity.class);
        UserCenterActivity.go(this, MineFragment.class.getSimpleName());
        finish();
    }


}
