/*
 * Collects a phone number, checks it locally, and asks the server to send a verification code,
 * passing the result to an EnterPhoneListener. The request type depends on the screen title. With
 * the modify_phone title it is "udp", after first making sure the number differs from the saved
 * "user_name". With the reset_password title it is "rst". Any other title sends nothing. The host
 * creates the fragment with its listeners, or gets them back through onAttach when the framework
 * rebuilds it. After onCreateView binds the views, the initHelper callback tells the host they
 * exist.
 */
package com.obrodor.modules.user.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.dialog.MyDialog;
import com.obrodor.dialog.MyDialog.onTwoButtonclickListener;
import com.obrodor.manager.LoginAndRegisterManager;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.base.BaseFragment;
import com.obrodor.beans.FetchVCodeBean;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.ToastHelper;
import com.obrodor.lib.L;
import com.obrodor.modules.listener.EnterPhoneListener;
import com.obrodor.modules.listener.RegisterPresenter;
import com.obrodor.modules.listener.StepCallback;
import com.obrodor.modules.listener.VerifyStepListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class EnterPhoneFragment extends BaseFragment implements OnClickListener {

    public static final String TAG = EnterPhoneFragment.class.getSimpleName();
    private RegisterPresenter presenter;
    private StepCallback callback;
    /**
     * Set only after both local checks pass, so getPhoneNumber returns null until a valid number
     * has been submitted.
     */
    private String phoneNumber;
    private String requestType;
    private TextView tipView;
    private EditText phoneEdit;
    private Button finishButton;
    private ImageView backView;
    private TextView titleView;
    /**
     * Compared against the string resources in checkPhoneNumber to pick the request type, so it
     * must match one of them exactly or no request is sent.
     */
    private String title;
    private EnterPhoneListener listener;
    private VerifyStepListener initHelper;

    /**
     * Used when the framework rebuilds the fragment; the listeners stay null until onAttach fills
     * them from the host.
     */
    public EnterPhoneFragment() {
    }

    /**
     * @param title      标题
     * @param listener   验证码请求结果回调
     * @param initHelper 页面创建完成的回调
     */
    public EnterPhoneFragment(String title, EnterPhoneListener listener, VerifyStepListener initHelper) {
        this.listener = listener;
        this.initHelper = initHelper;
        this.title = title;
        // Only the title goes into the arguments, because the listeners can't be stored in a
        // Bundle; onAttach restores them separately.
        Bundle args = new Bundle();
        args.putString("title", title);
        setArguments(args);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment the framework rebuilds keeps only its arguments; each host passes itself as
        // both listeners.
        if (listener == null) {
            title = getArguments().getString("title");
            // Both casts throw ClassCastException if the host activity does not implement these
            // interfaces.
            listener = (EnterPhoneListener) activity;
            initHelper = (VerifyStepListener) activity;
        }
    }

    /**
     * tipView is bound in onCreateView, so calling this earlier throws NullPointerException;
     * onFragmentCreated marks the earliest safe point.
     */
    public void setTipText(String tip) {
        tipView.setText(tip);
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_register_enter_phonenum, container, false);
        initViews(view);
        // Runs after initViews, so the host's callback can already use setTipText on the new
        // views.
        initHelper.onFragmentCreated();
        return view;
    }

    private void initViews(View view) {
        tipView = (TextView) view.findViewById(R.id.tv_register_tip_phonenum);
        backView = (ImageView) view.findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        titleView.setText(title);
        phoneEdit = (EditText) view.findViewById(R.id.et_phonenum);
        finishButton = (Button) view.findViewById(R.id.btn_finish_phonenum);
        finishButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.btn_finish_phonenum:
                checkPhoneNumber();
                break;

            case R.id.iv_back:
                // Finishes the whole host activity rather than only removing this fragment.
                getActivity().finish();
                break;

            default:
                break;
        }
    }

    /**
     * 检查是否是合法有效手机号
     */
    private void checkPhoneNumber() {
        // Empty input and numbers that LoginAndRegisterManager rejects each get a toast and go no
        // further. Example: with the modify_phone title and a saved "user_name" equal to the
        // input, the already-login dialog appears and no request is sent.
        String phone = phoneEdit.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastHelper.showShortToast(R.string.phone_null);
        } else if (!LoginAndRegisterManager.isPhoneNumberLegal(phone)) {
            ToastHelper.showShortToast(R.string.phone_illegal);
        } else {
            phoneNumber = phone;
            L.d(TAG, "legalPhoneNum:" + phoneNumber);
            if (title.equals(getResources().getString(R.string.modify_phone))) {
                // The "" default and the isEmpty check mean a missing saved name never blocks the
                // request.
                String currentNumber = PreferenceHelper.getString("user_name", "");
                if (!TextUtils.isEmpty(currentNumber) && currentNumber.equals(phoneNumber)) {
                    showAlreadyLoginDialog();
                } else {
                    sendVCodeRequest(phone, "udp");
                }
            } else if (title.equals(getString(R.string.reset_password))) {
                sendVCodeRequest(phoneNumber, "rst");
            }
        }
    }

    private void sendVCodeRequest(final String phone, final String type) {
        requestType = type;
        // Paired with dismissLoading in both the response and the error callbacks.
        showLoading();
        executeRequest(RequestFactory.getSendVCodeRequest(phone, type, new Listener<FetchVCodeBean>() {
            @Override
            public void onResponse(FetchVCodeBean response) {
                // A null response sends no listener call and shows no message, but the loading
                // indicator is still dismissed.
                if (response != null) {
                    // err_no is compared as a string. "0" moves to the next step with the same
                    // phone and type, the two specific codes go to the unregistered and registered
                    // callbacks, and any other code goes to processErrorCodeString.
                    if (response.err_no.equals("0")) {
                        listener.onNextStep(phone, type);
                    } else if (response.err_no.equals("1291003")) {
                        listener.onPhoneUnregistered();
                    } else if (response.err_no.equals("1291002")) {
                        listener.onPhoneRegistered();
                    } else {
                        processErrorCodeString(response);
                    }
                }
                dismissLoading();
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                ToastHelper.showShortToast(R.string.network_err);
            }
        }));
    }

    /**
     * Its one button only closes the dialog; it shows a message and does nothing else.
     */
    public void showUnregisterDialog() {
        // Uses getActivity, so the fragment must be attached when this is called.
        MyDialog confirmDialog = new MyDialog(getActivity());
        confirmDialog.showOneConfirmDialog(getActivity().getResources().getString(R.string.tip), getActivity().getResources().getString(R.string.unregister_phone_number), getActivity().getResources().getString(
                R.string.re_enter), new onTwoButtonclickListener() {

            @Override
            public void btnOkOnClicklistener() {
            }

            @Override
            public void btnCancleOnClicklistener() {

            }
        });
    }

    /**
     * 这个手机已经绑定了登录账号
     */
    private void showAlreadyLoginDialog() {
        // Both handlers are empty, so after the dialog the user stays on this screen with the same
        // number and no request sent.
        new MyDialog(getActivity()).showOneConfirmDialog(getResources().getString(R.string.confirm_phone_number), getResources().getString(R.string.already_login), getResources().getString(R.string.confirm),
                new onTwoButtonclickListener() {
                    @Override
                    public void btnOkOnClicklistener() {
                    }

                    @Override
                    public void btnCancleOnClicklistener() {
                    }
                });
    }

}
