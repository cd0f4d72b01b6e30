/*
 * Shows the user's "mine" screen: a header with avatar, name and phone, and five fixed rows that
 * each open another screen. In onCreateView the header is first filled from ACacheDelegate's
 * cached profile. Each onResume then requests a fresh profile through RequestFactory; a reply with
 * err_no "0" updates the header and replaces the cache, and onDestroy clears that cache. Row
 * clicks go through a single MyOnClickListener, created in onAttach and keyed by the MODULE_
 * constants. Tapping the avatar builds a HeadPortraitHelper that shows its action sheet; later
 * results carrying its request codes are passed to it from onActivityResult.
 */
package com.obrodor.modules.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.R;
import com.obrodor.base.BaseFragment;
import com.obrodor.beans.UsersProfileBean;
import com.obrodor.database.acache.ACacheDelegate;
import com.obrodor.lib.L;
import com.obrodor.lib.imageloader.widget.CircleLazyloadImageView;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.manager.GetRealPhoneHelper;
import com.obrodor.manager.HeadPortraitHelper;
import com.obrodor.modules.listener.MyOnClickListener;
import com.obrodor.modules.user.CareerCollectActivity;
import com.obrodor.modules.user.MyAccountActivity;
import com.obrodor.modules.user.PrivateStrategyActivity;
import com.obrodor.modules.user.SettingsActivity;
import com.obrodor.modules.user.UserCenterActivity;
import com.obrodor.modules.user.UserResumeActivity;
import com.obrodor.network.RequestFactory;
import com.obrodor.utils.ToastHelper;

public class MineFragment extends BaseFragment implements View.OnClickListener {


    private final String TAG = MineFragment.class.getSimpleName();
    /**
     * Passed as the selected-fields argument of the profile request made on every resume.
     */
    private final String USERS_PROFILE_SELECTED = "is_basic, is_education, is_project, is_work, is_language, is_other_info";


    /**
     * Set to the attaching activity in onAttach. It is used for the phone text, the fallback name
     * string and the UserCenterActivity.go call.
     */
    private Context context;
    private CircleLazyloadImageView ivHead;
    private RelativeLayout rlHead;
    private TextView tvName;
    private TextView tvPhone;
    /**
     * Created on an avatar tap, or in onActivityResult if absent. onDestroy recycles its bitmap
     * when one exists.
     */
    private HeadPortraitHelper hpHelper;
    private MyOnClickListener myOnClickListener;

    /**
     * These ids drive both the icon and text chosen in setItemView and the screen opened in
     * createMyOnClickListener. The rows are added to the list in this order.
     */
    private final int MODULE_MY_RESUME = 0;
    private final int MODULE_CAREER_COLLECT = 1;
    private final int MODULE_MY_ACCOUNT = 2;
    private final int MODULE_PRIVATE_STRATEGY = 3;
    private final int MODULE_SETTINGS = 4;


    @Override
    public void onAttach(Activity activity) {
        L.d(TAG, "onAttach");
        super.onAttach(activity);
        context = activity;
        // Built on attach so the listener already exists before initView wires the rows that call
        // it.
        createMyOnClickListener();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        L.d(TAG, "onCreateView");

        View view = inflater.inflate(R.layout.fragment_mine, container, false);

        initView(view, inflater);


        // The cached profile is shown at once, before any request returns. A null cache only logs
        // in setData.
        setData(ACacheDelegate.getInstance().getUsersProfileBeanFromACache());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        L.d(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        L.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onResume() {
        L.d(TAG, "onResume");
        super.onResume();
        // The profile is requested again every time the fragment resumes, so the header is
        // refreshed whenever it comes back to the foreground, for example after returning from a
        // screen opened here.
        getUsersProfile(USERS_PROFILE_SELECTED);
    }


    private void initView(View view, LayoutInflater inflater) {
        tvName = (TextView) view.findViewById(R.id.tv_mine_name);
        tvPhone = (TextView) view.findViewById(R.id.tv_mine_num);
        ivHead = (CircleLazyloadImageView) view.findViewById(R.id.iv_mine_head);
        ivHead.setDefaultResource(R.drawable.ic_head_portrait_big);
        rlHead = (RelativeLayout) view.findViewById(R.id.rl_mine);
        ivHead.setOnClickListener(this);
        rlHead.setOnClickListener(this);

        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_mine_module);
        // Each row is inflated from the same item layout with ll as parent for layout params but
        // is not attached. The rows are added to ll together at the end of this method.
        View myResume = inflater.inflate(R.layout.fragment_mine_item, ll, false);
        setItemView(MODULE_MY_RESUME, myResume);
        View careerCollect = inflater.inflate(R.layout.fragment_mine_item, ll, false);
        setItemView(MODULE_CAREER_COLLECT, careerCollect);
        View myAccount = inflater.inflate(R.layout.fragment_mine_item, ll, false);
        setItemView(MODULE_MY_ACCOUNT, myAccount);
        View privateStrategy = inflater.inflate(R.layout.fragment_mine_item, ll, false);
        setItemView(MODULE_PRIVATE_STRATEGY, privateStrategy);
        View settings = inflater.inflate(R.layout.fragment_mine_item, ll, false);
        setItemView(MODULE_SETTINGS, settings);


        // Each row forwards only its module id, so all navigation stays in
        // createMyOnClickListener.
        myResume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myOnClickListener.onClick(MODULE_MY_RESUME);
            }
        });
        careerCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d(TAG, "careerCollect");
                myOnClickListener.onClick(MODULE_CAREER_COLLECT);
            }
        });
        myAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d(TAG, "myAccount");
                myOnClickListener.onClick(MODULE_MY_ACCOUNT);

            }
        });
        privateStrategy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d(TAG, "privateStrategy");
                myOnClickListener.onClick(MODULE_PRIVATE_STRATEGY);

            }
        });
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                L.d(TAG, "settings");
                myOnClickListener.onClick(MODULE_SETTINGS);
            }
        });

        ll.addView(myResume);
        ll.addView(careerCollect);
        ll.addView(myAccount);
        ll.addView(privateStrategy);
        ll.addView(settings);

    }


    private void setItemView(int moduleId, View v) {
        ImageView iv = (ImageView) v.findViewById(R.id.iv_mine_icon);
        TextView tv = (TextView) v.findViewById(R.id.tv_mine_module);

        // An id without a case leaves the row with the layout's default icon and text.
        switch (moduleId) {
            case MODULE_MY_RESUME:
                iv.setBackgroundResource(R.drawable.ic_mine_my_resume);
                tv.setText(getResources().getString(R.string.my_resume));
                break;
            case MODULE_CAREER_COLLECT:
                iv.setBackgroundResource(R.drawable.ic_mine_career_collect);
                tv.setText(getResources().getString(R.string.career_collect));
                break;
            case MODULE_MY_ACCOUNT:
                iv.setBackgroundResource(R.drawable.ic_mine_my_account);
                tv.setText(getResources().getString(R.string.my_account));
                break;
            case MODULE_PRIVATE_STRATEGY:
                iv.setBackgroundResource(R.drawable.ic_mine_private_strategy);
                tv.setText(getResources().getString(R.string.private_strategy));
                break;
            case MODULE_SETTINGS:
                iv.setBackgroundResource(R.drawable.ic_mine_settings);
                tv.setText(getResources().getString(R.string.settings));
                break;

            default:
                break;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        L.d(TAG, "onPause");
    }


    @Override
    public void onStop() {
        super.onStop();
        L.d(TAG, "onStop");
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.d(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d(TAG, "onDestroy");
        // The cached profile is dropped here, so a new instance has nothing cached to show until
        // its own request succeeds and saves one again.
        ACacheDelegate.getInstance().removeUsersProfileBeanFromACache();
        if (hpHelper != null) {
            hpHelper.recycleBitmap();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        L.d(TAG, "onDetach");
    }


    private void getUsersProfile(String selected) {
        // Every request shows the loading state, and both the success and error callbacks dismiss
        // it.
        showLoading();
        executeRequest(RequestFactory.getUserProfileRequest(selected,
                new Response.Listener<UsersProfileBean>() {
                    @Override
                    public void onResponse(UsersProfileBean usersProfileBean) {
                        L.d(TAG, "err_no:" + usersProfileBean.err_no + " err_msg:" + usersProfileBean.err_msg);

                        // "0" marks success. Any other code goes to processErrorCodeString, and
                        // the header and cache keep their previous values.
                        if (usersProfileBean.err_no.equals("0")) {
                            setData(usersProfileBean);
                            ACacheDelegate.getInstance().saveUsersProfileBeanToACache(usersProfileBean);

                        } else {
                            processErrorCodeString(usersProfileBean);
                        }

                        dismissLoading();
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure the screen keeps whatever the cache or an earlier
                        // reply already showed.
                        ToastHelper.showShortToast(R.string.network_err);
                        dismissLoading();
                    }

                }
        ));
    }

    /**
     * Updates only the parts present in the bean. The card gives the avatar and phone, and the
     * resume gives the name and privacy flag. If a level is null it is skipped, and those views
     * keep their previous text or image.
     */
    private void setData(UsersProfileBean bean) {
        if (bean == null) {
            L.d(TAG, "bean is null");
        } else {
            if (bean.getResults() != null) {
                if (bean.getResults().getCard() != null) {
                    String strProfile = bean.getResults().getCard().getProfile();
                    L.d(TAG, "strProfile:" + strProfile);
                    ivHead.requestDisplayUrlWithCircle(strProfile);

                    // The displayed phone string comes from GetRealPhoneHelper working on the
                    // whole card, not from a single field read here.
                    String strPhone = GetRealPhoneHelper.getPhoneFakeInUserByProfileCard(bean.getResults().getCard(),context);
                    L.d(TAG, "strPhone:" + strPhone);
                    tvPhone.setText(strPhone);
                }

                if (bean.getResults().getResume() != null) {
                    String strName = bean.getResults().getResume().getName();
                    L.d(TAG, "strName:" + strName);
                    // A null or empty name falls back to the R.string.name text, so an old name is
                    // never left showing.
                    if (!TextUtils.isEmpty(strName)) {
                        tvName.setText(strName);
                    } else {
                        tvName.setText(context.getResources().getString(R.string.name));
                    }

                    String strIsPrivate = bean.getResults().getResume().getIs_private();
                    L.d(TAG, "is_private:" + strIsPrivate);
                    // Stores the value in preferences under the key is_private each time a resume
                    // section is present, including when it is null.
                    PreferenceHelper.setString("is_private", strIsPrivate);
                }
            }

        }

    }


    private void createMyOnClickListener() {
        myOnClickListener = new MyOnClickListener() {
            @Override
            public void onClick(int viewId) {
                switch (viewId) {
                    case MODULE_MY_RESUME:
                        L.d(TAG, "myResume");
                        Intent goMyResume = new Intent(getActivity(), UserResumeActivity.class);
                        startActivity(goMyResume);
                        break;
                    case MODULE_CAREER_COLLECT:
                        Intent goCollect = new Intent(getActivity(), CareerCollectActivity.class);
                        startActivity(goCollect);
                        break;
                    case MODULE_MY_ACCOUNT:
                        Intent goMyAccount = new Intent(getActivity(), MyAccountActivity.class);
                        startActivity(goMyAccount);
                        break;
                    case MODULE_PRIVATE_STRATEGY:
                        Intent goPrivate = new Intent(getActivity(), PrivateStrategyActivity.class);
                        startActivity(goPrivate);
                        break;
                    case MODULE_SETTINGS:
                        Intent goSettings = new Intent(getActivity(), SettingsActivity.class);
                        // With REORDER_TO_FRONT, a SettingsActivity already in the task is brought
                        // to the front instead of a new one being stacked.
                        goSettings.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(goSettings);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mine:
                // The header row opens the user center and passes this class's simple name as the
                // caller.
                UserCenterActivity.go(context,MineFragment.class.getSimpleName());
                break;
            case R.id.iv_mine_head:
                if (ivHead != null) {
                    // Each avatar tap makes a new helper that replaces the previous one. That
                    // helper is the one onActivityResult later forwards results to.
                    hpHelper = new HeadPortraitHelper(this, ivHead);
                    hpHelper.showActionSheet();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request codes used by HeadPortraitHelper for camera, album and zoom
        if ((requestCode == 301)
                || (requestCode == 302)
                || (requestCode == 303)) {
            // hpHelper is rebuilt here if the fragment was recreated after the avatar tap.
            if (hpHelper == null) {
                hpHelper = new HeadPortraitHelper(this, ivHead);
            }
            hpHelper.onActivityResult(requestCode, resultCode, data);
        }
    }


}
