/*
 * Lets the user report a position, whose id comes from the "position_id" intent extra. The user
 * picks one of three reasons, may add a description of up to 150 characters, and submits it as a
 * feedback request. Every click goes through onClick: reason rows set the reason index and move
 * the marker arrow, upload reads the text and sends it, and close finishes. A successful reply
 * shows a toast and closes the screen one second later; error codes and network failures show a
 * toast and leave it open. The contact button opens the dialer with the number from resources.
 */
package com.obrodor.modules.opportunity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseBean;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.IntentUtils;
import com.obrodor.utils.ToastHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class JobFeedbackActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    private String content;
    /**
     * Selected reason index from 0 to 2, sent as its decimal string. The int default of 0 means
     * submitting without tapping a reason sends "0".
     */
    private int reason;
    private String positionId;
    private EditText contentEdit;
    /**
     * Only the success toast is kept here, so onDestroy can cancel it if it is still showing.
     */
    private Toast toast;
    private View reasonArrow1;
    private View reasonArrow2;
    private View reasonArrow3;
    /**
     * Created with the activity on the UI thread, so the delayed finish below runs on that thread.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_feedback);
        positionId = getIntent().getStringExtra("position_id");
        initViews();
    }

    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (toast != null) {
            // Any exception from cancel is swallowed so that teardown carries on.
            try {
                toast.cancel();
            } catch (Exception e) {

            }
        }
    }

    private void initViews() {
        contentEdit = (EditText) findViewById(R.id.additional_des);
        contentEdit.addTextChangedListener(this);
        reasonArrow1 = findViewById(R.id.arrow1);
        reasonArrow2 = findViewById(R.id.arrow2);
        reasonArrow3 = findViewById(R.id.arrow3);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.upload).setOnClickListener(this);
        findViewById(R.id.contact_service).setOnClickListener(this);
        findViewById(R.id.reason1).setOnClickListener(this);
        findViewById(R.id.reason2).setOnClickListener(this);
        findViewById(R.id.reason3).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.upload:
                readContent();
                break;
            case R.id.reason1:
                reason = 0;
                updateReasonArrows();
                break;
            case R.id.reason2:
                reason = 1;
                updateReasonArrows();
                break;
            case R.id.reason3:
                reason = 2;
                updateReasonArrows();
                break;
            case R.id.contact_service:
                callContactService();
                break;
        }
    }

    private void updateReasonArrows() {
        // Exactly one arrow is visible, the one matching reason; the other two are GONE and take
        // no space.
        reasonArrow1.setVisibility(reason == 0 ? View.VISIBLE : View.GONE);
        reasonArrow2.setVisibility(reason == 1 ? View.VISIBLE : View.GONE);
        reasonArrow3.setVisibility(reason == 2 ? View.VISIBLE : View.GONE);
    }

    private void readContent() {
        // The text is read only at submit time and may be empty.
        content = contentEdit.getText().toString();
        sendFeedback();
    }

    private void sendFeedback() {
        showLoading();
        // String.valueOf turns the index into "0", "1" or "2" for the request.
        executeRequest(RequestFactory.getPositionFeedbackRequest(String.valueOf(reason), content, positionId, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((BaseBean) response);
            }

            public void handleResponse(BaseBean response) {
                dismissLoading();
                if (response != null) {
                    if (response.err_no == 0) {
                        toast = ToastHelper.showShortToast(R.string.report_position_success);
                        // The 1000 ms delay leaves the success toast on screen before the activity
                        // closes.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    } else {
                        // A non-zero err_no shows the server's err_msg and keeps the screen open
                        // so the user can retry.
                        ToastHelper.showShortToast(response.err_msg);
                    }
                } else {
                    ToastHelper.showShortToast(R.string.request_err_hint);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissLoading();
                // BaseActivity's handling runs first, then a generic hint toast is shown.
                processVolleyError(volleyError);
                ToastHelper.showShortToast(R.string.request_err_hint);
            }
        }));
    }

    private void callContactService() {
        String number = getString(R.string.contact_number);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // With ACTION_VIEW, a tel: URI opens the dialer with the number filled in, without placing
        // the call.
        intent.setData(Uri.parse("tel:" + number));
        // The intent is started only when IntentUtils.canHandle accepts it; otherwise the tap does
        // nothing.
        if (IntentUtils.canHandle(intent)) {
            startActivity(intent);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Setting text from inside afterTextChanged fires this watcher again, so each pass drops
        // one trailing character. For example, 152 characters become 151, then 150, and the check
        // then stops, showing a toast on each pass.
        if (editable.length() > 150) {
            ToastHelper.showShortToast(R.string.max_150);
            contentEdit.setText(editable.subSequence(0, editable.length() - 1));
            // setText moves the cursor, so it is put back at the end.
            contentEdit.setSelection(contentEdit.getText().length());
        }
    }
}
