/*
 * Shows the detail screen for one job position and routes the user's actions on it to
 * OpportunityDetailDelegate. Fields are filled twice: first from the Position summary passed in
 * the arguments, for an immediate display, then from the full PositionDetailBean the delegate
 * delivers, which adds applied and favorited state. The delegate reports back through
 * favoriteFinish, cancelFavoriteSuccess, sendCvSuccess and processErrorCode. isFavorited mirrors
 * the server's favorite state and decides which request a tap on the favorite icon sends.
 */
package com.obrodor.modules.opportunity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseFragment;
import com.obrodor.base.BaseResultBean;
import com.obrodor.lib.C;
import com.obrodor.lib.collections.Maps;
import com.obrodor.lib.dialog.DialogFactory;
import com.obrodor.modules.home.bean.Position;
import com.obrodor.modules.home.bean.PositionFeatures;
import com.obrodor.modules.opportunity.widget.JdView;
import com.obrodor.modules.search.bean.PositionDetailBean;
import com.obrodor.modules.user.UserCenterActivity;
import com.obrodor.modules.web.WebViewActivity;
import com.obrodor.utils.TimeUtils;
import com.obrodor.utils.ToastHelper;
import com.obrodor.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class OpportunityFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stays false until fillData reads the server flag; afterwards only favoriteFinish(true) and
     * cancelFavoriteSuccess change it.
     */
    private boolean isFavorited = false;

    private TextView mJobName;
    private TextView mJobPubTime;
    private TextView mJobOffer;
    private TextView mJobCompnayName;
    private TextView mJobCompanySize;
    private TextView mJobCompanyLocation;

    private ImageView mFavorite;

    private TextView mDesText;
    private TextView mReqText;

    private Button mSendCv;

    /**
     * Stays null until the delegate delivers a successful detail; the company-name tap and noCv
     * read from it.
     */
    private PositionDetailBean mData;

    private OpportunityDetailDelegate mDelegate;

    private LinearLayout mJobFearureLayout;

    private View mFeatureLayout;
    private View mDesLayout;
    private View mReqLayout;

    /**
     * Starts as the summary from the arguments and is replaced by the full detail's position in
     * fillData.
     */
    private Position position;

    private View mRightArrow;

    /**
     * Maps a position's source key to a display name for the send button label; it is filled in
     * onCreate only when a position id is present.
     */
    private HashMap<String,String> mThirdParty = Maps.newHashMap();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A missing bundle or an empty position_id finishes the activity, and no delegate is
        // created in either case.
        if (bundle == null) {
            getActivity().finish();
        } else {
            String id = bundle.getString("position_id");
            // The summary is optional; when it is absent, initData returns early and the screen
            // waits for the network detail.
            position = (Position) bundle.getSerializable("job_detail");
            if (TextUtils.isEmpty(id)) {
                getActivity().finish();
            } else {
                mDelegate = new OpportunityDetailDelegate(this, id);
                mThirdParty.put("51job", C.get().getString(R.string.qianchengwuyou));
                mThirdParty.put("zhaopin", C.get().getString(R.string.zhilianzhaopin));
                mThirdParty.put("liepin", C.get().getString(R.string.liepin));
                mThirdParty.put("lagou", C.get().getString(R.string.lagou));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_opportunity_detail, container, false);
        // The views must be bound before initData and before the delegate, because the delegate
        // calls fillData at once when it already holds cached data.
        initViews(v);
        initData();
        mDelegate.onCreateView();
        return v;
    }

    private void initViews(View v) {
        mJobName = (TextView) v.findViewById(R.id.opportunity_name);

        mJobPubTime = (TextView) v.findViewById(R.id.opportuninty_publish_time);

        mJobOffer = (TextView) v.findViewById(R.id.opportunity_offer_num);

        mJobCompnayName = (TextView) v.findViewById(R.id.opportunity_company_name_lable);
        mJobCompanySize = (TextView) v.findViewById(R.id.opportunity_company_size_lable);
        mJobCompanyLocation = (TextView) v.findViewById(R.id.opportunity_company_location_lable);

        mDesText = (TextView) v.findViewById(R.id.position_des);
        mReqText = (TextView) v.findViewById(R.id.position_req);

        mJobFearureLayout = (LinearLayout) v.findViewById(R.id.position_feature);

        v.findViewById(R.id.close).setOnClickListener(this);

        mFavorite = (ImageView) v.findViewById(R.id.collect);
        mFavorite.setOnClickListener(this);

        v.findViewById(R.id.opportunity_company_name).setOnClickListener(this);
        v.findViewById(R.id.opportunity_competitiveness).setOnClickListener(this);

        mSendCv = (Button) v.findViewById(R.id.opportunity_send_cv);
        mSendCv.setOnClickListener(this);

        mFeatureLayout = v.findViewById(R.id.position_feature_layout);
        mDesLayout = v.findViewById(R.id.position_des_layout);
        mReqLayout = v.findViewById(R.id.position_req_layout);

        // The feature, description and requirement sections stay hidden until content for them
        // arrives.
        mFeatureLayout.setVisibility(View.GONE);
        mDesLayout.setVisibility(View.GONE);
        mReqLayout.setVisibility(View.GONE);

        mRightArrow = v.findViewById(R.id.right_arrow);
    }

    /**
     * Name and time are set only when non-empty, while salary, company, size and location are
     * always set from whatever the summary holds.
     */
    private void initData() {
        if (position == null) {
            return;
        }
        if (!TextUtils.isEmpty(position.name)) {
            mJobName.setText(position.name);
        }
        if (!TextUtils.isEmpty(position.last_updated_at)) {
            mJobPubTime.setText(TimeUtils.caculateTime(position.last_updated_at));
        }
        mJobOffer.setText(Utils.getSalary(position.salary_begin, position.salary_end));
        mJobCompnayName.setText(getResources().getString(R.string.opportunity_company_name, position.corporation_name));
        mJobCompanySize.setText(getResources().getString(R.string.opportunity_company_size,
                Utils.getPositionAvailableNumber(position.number, position.number_up)));
        mJobCompanyLocation.setText(getResources().getString(R.string.opportunity_company_location,
                Utils.workplace2String(position.workplace)));

        fillFeatures(position.position_features);
        if (!TextUtils.isEmpty(position.description)) {
            mDesText.setText(position.description);
            mDesLayout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(position.requirement)) {
            mReqText.setText(position.requirement);
            mReqLayout.setVisibility(View.VISIBLE);
        }

        // Only the summary decides the arrow; fillData never changes its visibility.
        if (TextUtils.isEmpty(position.homepage)) {
            mRightArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Expects the results, position, application and favorite parts of the response to be
     * non-null.
     */
    public void fillData(PositionDetailBean data) {
        mData = data;
        position = mData.results.position;
        // Any value other than "0" counts as applied, including null, so a null is_application
        // also disables the button.
        if (!"0".equals(data.results.application.is_application)) {
            mSendCv.setEnabled(false);
            mSendCv.setText(R.string.already_send);
        }
        // Runs after the applied check, so for a known source the third-party label replaces the
        // already-sent text while the button stays disabled. An unknown source key maps to null
        // and keeps the default label.
        if (!TextUtils.isEmpty(mData.results.position.source)
                && !TextUtils.isEmpty(mData.results.position.source_url)) {
            String name = mThirdParty.get(mData.results.position.source);
            if (!TextUtils.isEmpty(name)) {
                mSendCv.setText(C.get().getString(R.string.third_party_send_cv, name));
            }
        }

        // Uses the same rule, where anything but "0" means favorited. The icon is made visible
        // only here, once the server state is known.
        isFavorited = !"0".equals(data.results.favorite.is_favorite);
        mFavorite.setVisibility(View.VISIBLE);
        if (isFavorited) {
            mFavorite.setImageResource(R.drawable.ic_collect);
        } else {
            mFavorite.setImageResource(R.drawable.ic_un_favorite);
        }

        // Unlike initData, name and time are set even when empty, so the full detail overwrites
        // the summary's values.
        mJobName.setText(data.results.position.name);
        mJobPubTime.setText(TimeUtils.caculateTime(data.results.position.last_updated_at));
        mJobOffer.setText(Utils.getSalary(data.results.position.salary_begin, data.results.position.salary_end));
        mJobCompnayName.setText(getResources().getString(R.string.opportunity_company_name,
                data.results.position.corporation_name));
        mJobCompanySize.setText(getResources().getString(R.string.opportunity_company_size,
                Utils.getPositionAvailableNumber(data.results.position.number, data.results.position.number_up)));
        mJobCompanyLocation.setText(getResources().getString(R.string.opportunity_company_location,
                Utils.workplace2String(data.results.position.workplace)));

        fillFeatures(data.results.position.position_features);
        // Sections are only ever made visible, so one shown from the summary stays visible even if
        // the full detail leaves it empty.
        if (!TextUtils.isEmpty(data.results.position.description)) {
            mDesText.setText(data.results.position.description);
            mDesLayout.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(data.results.position.requirement)) {
            mReqText.setText(data.results.position.requirement);
            mReqLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                getActivity().finish();
                break;
            case R.id.collect:
                // The tap sends a cancel or a favorite request depending on the state last
                // confirmed by the server.
                if (isFavorited) {
                    cancelFavorite();
                } else {
                    mDelegate.favorite();
                }
                break;
            case R.id.opportunity_company_name:
                // Uses mData, so tapping the company name before the detail has loaded
                // does nothing.
                if (mData != null) {
                    goCompanyPage(mData.results.position.homepage);
                }
                break;
            case R.id.opportunity_competitiveness:
                goBi(1);
                break;
            case R.id.opportunity_send_cv:
                sendCv();
                break;
            default:
                break;
        }
    }

    /**
     * An empty or null list returns early and keeps any features already shown. Otherwise the rows
     * are rebuilt with 1-based numbers, so three features become JdViews numbered 1, 2 and 3.
     */
    private void fillFeatures(List<PositionFeatures> features) {
        if (features == null || features.size() == 0) {
            return;
        }
        mJobFearureLayout.removeAllViews();
        for (int i = 0; i < features.size(); i++) {
            PositionFeatures f = features.get(i);
            JdView v = new JdView(getActivity(), i + 1, f.name);
            mJobFearureLayout.addView(v);
        }
        mFeatureLayout.setVisibility(View.VISIBLE);
    }


    private void goBi(int biType) {
        mDelegate.getBiStatus();
    }

    private void goCompanyPage(String pageUrl) {
        if (!TextUtils.isEmpty(pageUrl)) {
            WebViewActivity.go(getActivity(), pageUrl);
        }
    }

    private void cancelFavorite() {
        mDelegate.cancelFavorite();
    }

    /**
     * The analytics event is logged on every tap, including when the delegate opens a web page or
     * sends nothing.
     */
    private void sendCv() {
        mDelegate.sendCv();
        MobclickAgent.onEvent(C.get(), "SendCv");
    }

    /**
     * A false result changes neither the flag nor the icon.
     */
    public void favoriteFinish(boolean success) {
        if (success) {
            isFavorited = true;
            mFavorite.setImageResource(R.drawable.ic_collect);
        }
    }

    public void cancelFavoriteSuccess() {
        isFavorited = false;
        mFavorite.setImageResource(R.drawable.ic_un_favorite);
    }

    public void sendCvSuccess() {
        mSendCv.setEnabled(false);
        mSendCv.setText(R.string.already_send);
        ToastHelper.showShortToast(R.string.send_cv_success);
    }

    /**
     * When the fragment is detached, the server message appears as a toast. Otherwise a dialog's
     * button opens UserCenterActivity with this class's simple name and the cached position id.
     */
    private void noCv(String msg) {
        if (getActivity() == null) {
            ToastHelper.showShortToast(msg);
        } else {
            DialogFactory.showNormalAlertDialog(getActivity(),
                    msg,
                    C.get().getString(R.string.dialog_finish_cv),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UserCenterActivity.go(getActivity(), OpportunityFragment.class.getSimpleName(),
                                    mData.results.position.id);
                        }
                    });
        }
    }

    @Override
    public void processErrorCode(BaseResultBean result) {
        int code = result.err_no;
        switch (code) {
            case 100061:
            case 100062:
            case 100064:
            case 100065:
            case 100075:
                noCv(result.err_msg);
                break;
            default:
                super.processErrorCode(result);
                break;
        }
    }
}
