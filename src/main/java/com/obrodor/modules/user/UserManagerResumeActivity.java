/*
 * Builds the résumé-management screen, which has a fixed "create résumé" entry and up to three
 * import entries. Whether each import entry appears depends on the import settings returned by
 * ConfigManager. onCreate inflates the layout and wires the fixed views first, then reads the
 * settings and appends the enabled import rows to the third-party container. Tapping the create
 * entry opens UserResumeActivity. Tapping an import row opens ImportResumeActivity with that row's
 * source key as an extra.
 */
package com.obrodor.modules.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.utils.Keys;
import com.obrodor.lib.L;
import com.obrodor.modules.config.ConfigImportResume;
import com.obrodor.modules.config.ConfigManager;

public class UserManagerResumeActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = UserManagerResumeActivity.class.getSimpleName();

    private RelativeLayout createResumeLayout;
    private LinearLayout thirdPartyList;

    private ImageView backButton;
    private TextView titleView;

    /**
     * These three status fields stay null when no import config exists. Only the exact string "1"
     * enables the matching import row; any other value, empty or null hides it.
     */
    private String wuyiJobStatus;
    private String zhaopinStatus;
    private String liepinStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manager_resume);
        // initViews must run before loadImportConfig, because addImportOptions adds children to
        // thirdPartyList; called in the other order, that field would still be null and the first
        // addView would throw.
        initViews();
        loadImportConfig();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        backButton.setOnClickListener(this);
        titleView.setText(getResources().getString(R.string.manager_resume));

        createResumeLayout = (RelativeLayout) findViewById(R.id.rl_create_resume);
        TextView createResumeText = (TextView) createResumeLayout.findViewById(R.id.tv_mine_module);
        createResumeText.setText(getResources().getString(R.string.create_resume));
        createResumeLayout.setOnClickListener(this);
        thirdPartyList = (LinearLayout) findViewById(R.id.ll_third_list);
    }

    private void loadImportConfig() {
        ConfigImportResume config = ConfigManager.getImportResumeConfig();
        if (config != null) {
            wuyiJobStatus = config.wuyiJob;
            zhaopinStatus = config.zhaopin;
            liepinStatus = config.liepin;
            L.d(tag, "wuyijob:" + wuyiJobStatus);
            L.d(tag, "zhaopin:" + zhaopinStatus);
            L.d(tag, "liepin:" + liepinStatus);
        }
        // This runs even when the config is null; all statuses are then null, no rows are added,
        // and only the create entry is shown.
        addImportOptions();
    }

    private void addImportOptions() {
        // The isEmpty test also covers null, so equals is never called on a null status. The
        // 40-pixel-margin divider goes in only with this first row, so if this row is disabled,
        // the later rows have no divider above them.
        if (!TextUtils.isEmpty(wuyiJobStatus) && wuyiJobStatus.equals("1")) {
            thirdPartyList.addView(createDividerView(40));
            View importWuyiView = createImportItemView(R.string.import_51job, R.drawable.ic_51job);
            importWuyiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.d(tag, "wuyijob");
                    // This string becomes the INTENT_IMPORT_SOURCE extra, so it must match the
                    // source key ImportResumeActivity expects.
                    startImportResume("51job");

                }
            });
            thirdPartyList.addView(importWuyiView);
        }
        // This row and the next add no divider of their own, so they sit directly below whatever
        // row comes before them.
        if (!TextUtils.isEmpty(zhaopinStatus) && zhaopinStatus.equals("1")) {
            View zhaopinView = createImportItemView(R.string.import_zhaopin, R.drawable.ic_zhaopin);
            zhaopinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.d(tag, "zhaopin");
                    startImportResume("zhaopin");
                }
            });
            thirdPartyList.addView(zhaopinView);
        }
        if (!TextUtils.isEmpty(liepinStatus) && liepinStatus.equals("1")) {
            View importLiepinView = createImportItemView(R.string.import_liepin, R.drawable.ic_liepin);
            importLiepinView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.d(tag, "import_liepin");
                    startImportResume("liepin");
                }
            });
            thirdPartyList.addView(importLiepinView);
        }
    }

    /**
     * FILL_PARENT is the deprecated name for MATCH_PARENT, which is why the warning is suppressed.
     * The line is 1 pixel high, and these margins are raw pixels, not density-independent units.
     */
    @SuppressWarnings("deprecation")
    private View createDividerView(int topMargin) {
        View divider = new View(this);
        LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT, 1);
        divider.setBackgroundResource(R.color.divider);
        dividerParam.setMargins(10, topMargin, 10, 0);
        divider.setLayoutParams(dividerParam);
        return divider;
    }

    private View createImportItemView(int resTextId, int resIconId) {
        // Inflating with a null parent drops the root layout params from the XML, so the
        // LinearLayout gives the row default params when it is added.
        View item = LayoutInflater.from(this).inflate(R.layout.fragment_mine_item, null);
        TextView importWuyiText = (TextView) item.findViewById(R.id.tv_mine_module);
        importWuyiText.setText(resTextId);
        ImageView importWuyiIcon = (ImageView) item.findViewById(R.id.iv_mine_icon);
        // The icon is set as the background, not the image source, so it is scaled to the
        // ImageView's bounds.
        importWuyiIcon.setBackgroundResource(resIconId);
        return item;
    }

    @Override
    public void onClick(View v) {
        // Only the create-resume layout and the back button use this listener; the import rows
        // have their own anonymous listeners, so their IDs never reach this switch.
        switch (v.getId()) {
            case R.id.rl_create_resume:
                Intent intent = new Intent(UserManagerResumeActivity.this, UserResumeActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 开始导入简历
     *
     * @param type 对应的用户来源类型
     */
    private void startImportResume(String type) {
        Intent intent = new Intent(UserManagerResumeActivity.this, ImportResumeActivity.class);
        // ImportResumeActivity receives the source string under Keys.INTENT_IMPORT_SOURCE; each
        // row passes a fixed key.
        intent.putExtra(Keys.INTENT_IMPORT_SOURCE, type);
        startActivity(intent);
    }
}
