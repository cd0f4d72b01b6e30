/*
 * Displays one message, optionally with interview details, and lets the user call the contact,
 * open the interview map, or send a limited status reply with their location. loadData reads
 * msg_id and an optional MessageInterview from the launching intent and binds that interview at
 * once. fetchDetail then asks the server for the full detail, rebinds the interview, binds the
 * position, and decides whether the reply button is shown. The reply flow runs onClick,
 * showStatusBackSheet, requestLocation and sendStatus in that order. These steps share messageId,
 * messageContents and the statusBackClicks counter persisted in CacheStore.
 */
package com.obrodor.modules.message;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.base.BaseBean;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.IntentUtils;
import com.obrodor.utils.TimeUtils;
import com.obrodor.utils.ToastHelper;
import com.obrodor.utils.Utils;
import com.obrodor.lib.L;
import com.obrodor.lib.dialog.ActionSheet;
import com.obrodor.lib.dialog.DialogFactory;
import com.obrodor.lib.utils.CacheStore;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.modules.message.bean.MessageContent;
import com.obrodor.modules.message.bean.MessageDetailBean;
import com.obrodor.modules.message.bean.MessageInterview;
import com.obrodor.modules.web.WebViewActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class MessageDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView positionName;
    private TextView companyName;
    private TextView locationText;
    private TextView stageText;
    private TextView timeText;
    private TextView contactText;
    private TextView callText;
    private TextView locationLinkText;
    private TextView defaultIcon;
    private BasicLazyLoadImageView positionIcon;
    private Button backButton;
    /**
     * Replies already sent for this message. Reloaded from CacheStore on each button press and
     * saved after each choice.
     */
    private int statusBackClicks = 0;
    private String messageId;
    private MessageInterview interview;
    /**
     * Reply choices from the server. Only set in the fetchDetail branch that also makes the reply
     * button visible.
     */
    private List<MessageContent> messageContents;
    /**
     * Created on the first reply and destroyed in onDestroy.
     */
    private LocationManagerProxy locationManager;
    /**
     * Result of TimeUtils.getTimeGap between the interview time and now, compared with 10 * 60 *
     * 1000 to decide whether replies are offered.
     */
    private long timeGap;
    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initViews();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any location request started by requestLocation.
        if (locationManager != null) {
            locationManager.destroy();
        }
    }

    private void initViews() {
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.msg_detail_call_layout).setOnClickListener(this);
        findViewById(R.id.msg_detail_location_layout).setOnClickListener(this);

        positionIcon = (BasicLazyLoadImageView) findViewById(R.id.msg_position_icon);

        positionName = (TextView) findViewById(R.id.msg_position_name);
        // Fake bold draws the position name bold without needing a bold typeface.
        positionName.getPaint().setFakeBoldText(true);
        companyName = (TextView) findViewById(R.id.msg_position_company);
        locationText = (TextView) findViewById(R.id.msg_position_location);
        stageText = (TextView) findViewById(R.id.msg_detail_stage);
        timeText = (TextView) findViewById(R.id.msg_detail_time);
        contactText = (TextView) findViewById(R.id.msg_detail_contact);
        callText = (TextView) findViewById(R.id.msg_detail_call);
        locationLinkText = (TextView) findViewById(R.id.msg_detail_location);
        backButton = (Button) findViewById(R.id.send_status_back);
        backButton.setOnClickListener(this);
        defaultIcon = (TextView) findViewById(R.id.msg_position_icon_def);

        // The text placeholder stays visible until a non-null bitmap arrives; a null bitmap leaves
        // it showing.
        positionIcon.setOnBitmapLoadedCallback(new BasicLazyLoadImageView.OnBitmapLoadedCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                if (bitmap != null) {
                    defaultIcon.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void loadData() {
        Intent intent = getIntent();
        // A missing intent and a missing or empty msg_id both end in the alert dialog, whose
        // listener finishes the activity.
        if (intent == null) {
            showInternalError();
        } else {
            messageId = intent.getStringExtra("msg_id");
            if (TextUtils.isEmpty(messageId)) {
                showInternalError();
            } else {
                interview = (MessageInterview) intent.getSerializableExtra("msg_interview");
                // Binding the passed interview first fills the screen before fetchDetail's
                // response arrives; that response then overwrites it with the server's copy.
                if (interview != null) {
                    bindInterview(interview);
                }
                fetchDetail();
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.msg_detail_call_layout:
                callPhone();
                break;
            case R.id.msg_detail_location_layout:
                openMap();
                break;
            case R.id.send_status_back:
                //logic for status  back;
                //第一步获取点击的次数
                if (!Utils.isStringEmpty(messageId)) {
                    // The count is keyed as "click_count_status_back" + messageId, so each message
                    // has its own limit.
                    statusBackClicks = CacheStore.getInt("click_count_status_back" + messageId, 0);
                }
                        L.d("clickStatusBackCount:" + statusBackClicks);
                        // At most two replies per message. With a stored count of 0 or 1 the sheet
                        // opens and choosing an item raises the count to 1 or 2; at 2 only the
                        // limit toast is shown.
                        if (statusBackClicks >= 2) {
                            //展示toast
                            ToastHelper.showShortToast(R.string.already_reach_reply_limit);
                        } else {
                            showStatusBackSheet();
                        }
                break;
        }
    }

    private void showStatusBackSheet() {
        //第一步处理字
        CharSequence[] items = new CharSequence[messageContents.size()];
        for (int i = 0; i < messageContents.size(); i++) {
            items[i] = messageContents.get(i).message;
        }

        ActionSheet.newActionSheet(items
                , new ActionSheet.OnClickListener() {
                    @Override
                    public void onClick(ActionSheet actionSheet, int index) {
                        //进行上报
                        statusBackClicks++;
                        // The incremented count is saved as soon as an item is chosen, before the
                        // location or network request. An attempt therefore counts toward the
                        // limit whatever its outcome.
                        if (!Utils.isStringEmpty(messageId)) {
                            CacheStore.put("click_count_status_back"+messageId,statusBackClicks);
                        }
                        // The chosen content supplies the type sent with the status.
                        MessageContent content = messageContents.get(index);
                        requestLocation(content);
                    }
                }, null)
                .show(getSupportFragmentManager());
    }

    private void requestLocation(final MessageContent content) {
        //显示进度条
        showLoading();
        // The manager is reused across replies. The loading indicator shown just above is
        // dismissed only by sendStatus's response or error callback.
        if (locationManager == null) {
            locationManager = LocationManagerProxy.getInstance(this);
        }
        // Only the AMapLocation callback acts; the other listener methods are empty. No reply is
        // sent until such a location arrives.
        locationManager.requestLocationData("lbs", -1, 10, new AMapLocationListener() {
            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {

            }

            @Override
            public void onLocationChanged(Location location) {

            }

            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                //获取经纬度之后上报
                double latitude = aMapLocation.getLatitude();
                double longtitude = aMapLocation.getLongitude();
                // Coordinates are formatted with exactly five decimals and no forced integer
                // digit, e.g. 39.9087243 becomes "39.90872" and 0.5 becomes ".50000".
                DecimalFormat df = new DecimalFormat("###.00000");
                String lat = df.format(latitude);
                String lon = df.format(longtitude);
                //请求接口
                sendStatus(content, lat, lon);
            }
        });
    }

    private void sendStatus(MessageContent content, String lat, String lon) {
        // The status carries messageId, the chosen content's type and the formatted coordinates.
        executeRequest(RequestFactory.buildStatusRequest(messageId, content.type, lat, lon, new Response.Listener<BaseBean>() {
                    @Override
                    public void onResponse(BaseBean bean) {
                        dismissLoading();
                        // A null body only dismisses loading. err_no 0 shows a success toast, and
                        // any other code goes to processErrorCode; the network error handler below
                        // dismisses loading without a message.
                        if (bean != null) {
                            if (bean.err_no == 0) {
                                ToastHelper.showShortToast(R.string.send_status_success);
                            } else {
                                processErrorCode(bean);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissLoading();
                    }
                })
        );
    }


    private void callPhone() {
        // Calling and opening the map need an interview, from either the intent or fetchDetail.
        // Without one, both taps do nothing.
        if (interview != null) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather than
            // placing the call. It is started only when IntentUtils.canHandle returns true.
            i.setData(Uri.parse("tel:" + interview.phone));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(IntentUtils.canHandle(i)){
                startActivity(i);
            }
        }
    }

    private void openMap() {
        if (interview != null) {
            WebViewActivity.go(this, interview.interview_map_url);
        }
    }

    private void bindInterview(MessageInterview interview) {
        positionName.setText(interview.interview_position);
        companyName.setText(interview.interview_corporation);
        stageText.setText(interview.stage);
        timeText.setText(interview.interview_time);
        contactText.setText(interview.contact);
        callText.setText(interview.phone);
        locationLinkText.setText(interview.interview_location);
    }

    private void bindPosition(Position position) {
        // The company's pre_corporation_name is the placeholder text shown until the logo bitmap
        // loads.
        defaultIcon.setText(position.pre_corporation_name);
        positionIcon.requestDisplayURL(position.logopath);
        locationText.setText(Utils.workplace2String(position.workplace));
    }

    private void fetchDetail() {

        // Both callbacks dismiss loading first, before any parsing or error handling.
        showLoading();
        executeRequest(RequestFactory.getMessageDetail(messageId, new Response.Listener<MessageDetailBean>() {
            @Override
            public void onResponse(MessageDetailBean bean) {

                dismissLoading();
                if (bean != null) {
                    if (bean.err_no != 0) {
                        processErrorCode(bean);
                    } else {
                        if (bean.results != null) {
                            // Server data replaces the interview received through the intent, so
                            // later call and map taps use the fresh copy.
                            if (bean.results.basic != null && bean.results.basic.interview != null) {
                                interview = bean.results.basic.interview;
                                bindInterview(interview);
                            }
                            if (bean.results.position != null) {
                                bindPosition(bean.results.position);
                            }
                            // Without an interview there is no time to check, so the reply button
                            // keeps its current visibility.
                            if (bean.results.basic == null || bean.results.basic.interview == null) {
                                return;
                            }
                            String interviewTimeStr = bean.results.basic.interview.interview_time;
                            L.d("interviewTimeStr:" + interviewTimeStr);
                            try {
                                // Parsed with the pattern "yyyy-MM-dd HH:mm". A ParseException is
                                // caught with no action and also leaves the button's visibility
                                // unchanged.
                                Date interViewTimeDate = TimeUtils.parseDate(interviewTimeStr, "yyyy-MM-dd HH:mm");
                                Date nowDate = new Date();
                                L.d("interViewTimeDate:" + interViewTimeDate);
                                L.d("nowDate:" + nowDate);
                                timeGap = TimeUtils.getTimeGap(interViewTimeDate, nowDate);
                                L.d("timeGap:" + timeGap);
                                L.d("appType:" + bean.results.basic.app_type);
                                // The reply button is shown only when app_type is "14", timeGap is
                                // below 600000 (10 * 60 * 1000) and message_content is present.
                                // messageContents is set in the same branch, which
                                // showStatusBackSheet depends on.
                                if ("14".equals(bean.results.basic.app_type)&&timeGap < 10 * 60 * 1000&&bean.results.message_content!=null) {
                                    messageContents = bean.results.message_content;
                                    backButton.setVisibility(View.VISIBLE);
                                } else {
                                    backButton.setVisibility(View.GONE);
                                }
                            } catch (ParseException e) {
                            }
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissLoading();
                processVolleyError(error);
            }
        }));
    }

    private void showInternalError() {
        // The dialog's click listener finishes the activity, since nothing can be loaded without a
        // message id.
        DialogFactory.showNormalAlertDialog(this, R.string.internal_err, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    }
}
