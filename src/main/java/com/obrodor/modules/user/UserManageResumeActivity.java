/*
 * Resume management screen. The fixed "create resume" row opens UserResumeActivity. Import rows
 * for third-party sites are added at runtime from the flags in ConfigManager's import-resume
 * config. Each flag equal to "1" adds a row plus a zero-margin divider to thirdPartyList, and a
 * row click opens ImportResumeActivity with that source's key. If any row was added, a divider
 * with a 15dp top margin is put first.
 */
package com.obrodor.modules.user;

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

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.utils.Keys;
import com.obrodor.lib.L;
import com.obrodor.lib.utils.Tools;
import com.obrodor.modules.config.ConfigImportResume;
import com.obrodor.modules.config.ConfigManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class UserManageResumeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleView;
    private RelativeLayout createResumeItem;
    private LinearLayout thirdPartyList;
    private final String TAG = UserManageResumeActivity.class.getSimpleName();
    //import config
    private String wuyiJob;
    private String zhaopin;
    private String liepin;


    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manage_resume);
        initViews();
        // Must follow initViews, because addImportItems adds views to thirdPartyList.
        loadImportConfig();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton.setOnClickListener(this);
        titleView.setText(getResources().getString(R.string.manage_resume));

        createResumeItem = (RelativeLayout) findViewById(R.id.rl_create_resume);
        ((TextView) createResumeItem.findViewById(R.id.tv_mine_module)).setText(getResources().getString(R.string.create_resume));
        createResumeItem.setOnClickListener(this);
        thirdPartyList = (LinearLayout) findViewById(R.id.ll_third_list);

    }

    private void loadImportConfig() {
        ConfigImportResume config = ConfigManager.getImportResumeConfig();
        if (config != null) {
            wuyiJob = config.wuyiJob;
            zhaopin = config.zhaopin;
            liepin = config.liepin;
            L.d(TAG, "wuyijob:" + wuyiJob);
            L.d(TAG, "zhaopin:" + zhaopin);
            L.d(TAG, "liepin:" + liepin);
        }

        // Runs even when the config is null; every flag is then null and no import row is added.
        addImportItems();
    }

    private void addImportItems() {
        // The isEmpty check guards equals against a null flag; together the two conditions mean
        // the flag is exactly "1".
        if (!TextUtils.isEmpty(wuyiJob) && wuyiJob.equals("1")) {
            View wuyijobItem = createImportItem(R.string.import_51job, R.drawable.ic_51job);
            wuyijobItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    L.d(TAG, "wuyijob");
                    // The source key passed on through INTENT_IMPORT_SOURCE is "51job", "zhaopin"
                    // or "liepin".
                    openImport("51job");
                }
            });
            thirdPartyList.addView(wuyijobItem);
            thirdPartyList.addView(createDivider(0));
        }

        if (!TextUtils.isEmpty(zhaopin) && zhaopin.equals("1")) {
            View zhaopinItem = createImportItem(R.string.import_zhaopin, R.drawable.ic_zhaopin);
            zhaopinItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    L.d(TAG, "zhaopin");
                    openImport("zhaopin");
                }
            });
            thirdPartyList.addView(zhaopinItem);
            thirdPartyList.addView(createDivider(0));
        }
        if (!TextUtils.isEmpty(liepin) && liepin.equals("1")) {
            View liepinItem = createImportItem(R.string.import_liepin, R.drawable.ic_liepin);
            liepinItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    L.d(TAG, "import_liepin");
                    openImport("liepin");
                }
            });
            thirdPartyList.addView(liepinItem);
            thirdPartyList.addView(createDivider(0));
        }
        // With two sources enabled the list holds row, divider, row, divider (four children). The
        // 15dp divider is then inserted at index 0, making five. With no source enabled the list
        // stays empty and gets no top divider.
        if (thirdPartyList != null && thirdPartyList.getChildCount() > 0) {
            // dip2px turns 15dp into pixels for the top margin of the leading divider.
            thirdPartyList.addView(createDivider(Tools.dip2px(this, 15.0F)), 0);//margin constant
        }
    }

    /**
     * Builds a full-width line one pixel high; margin is a top margin in pixels.
     */
    private View createDivider(int margin) {
        View divider = new View(this);
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        divider.setBackgroundResource(R.color.divider);
        dividerParam.setMargins(0, margin, 0, 0);
        divider.setLayoutParams(dividerParam);
        return divider;

    }

    // builds one third-party import row
    private View createImportItem(int titleId, int drawableId) {
        View item = null;
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        // The view is inflated without a parent, so layout_ attributes on the row's root are not
        // applied, and the list assigns its own default parameters on addView.
        item = layoutInflater.inflate(R.layout.fragment_mine_item, null);
        TextView titleTv = (TextView) item.findViewById(R.id.tv_mine_module);
        titleTv.setText(titleId);
        ImageView iconImage = (ImageView) item.findViewById(R.id.iv_mine_icon);
        // The icon is set as the view's background rather than its image, so it is drawn scaled to
        // the view's bounds.
        iconImage.setBackgroundResource(drawableId);
        return item;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.rl_create_resume:
                Intent intent = new Intent(this, UserResumeActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;

        }
    }

    /**
     * Each import row calls this with its own source key; the target screen reads the key to know
     * which site to import from.
     */
    private void openImport(String type) {
        Intent intent = new Intent(this, ImportResumeActivity.class);
        intent.putExtra(Keys.INTENT_IMPORT_SOURCE, type);
        startActivity(intent);
    }
}
