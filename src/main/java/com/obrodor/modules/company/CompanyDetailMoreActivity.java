/*
 * Shows a read-only view of one CompanyInfo: logo, name, industry, nature, scale and description.
 * The info comes from the saved state when the activity is recreated, and otherwise from the
 * "company_info" intent extra. onSaveInstanceState writes it back under the same key.
 */
package com.obrodor.modules.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.lib.C;
import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.modules.company.bean.CompanyInfo;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class CompanyDetailMoreActivity extends BaseActivity {

    // logo
    private BasicLazyLoadImageView logoImage;
    // 企业名称
    private TextView nameText;
    // 行业
    private TextView industryText;
    // 性质
    private TextView natureText;
    // 规模
    private TextView sizeText;
    // 简介
    private TextView descText;
    private CompanyInfo companyInfo;

    @Override
    protected int getToolbarColor() {
        return R.color.black;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_info_more);

        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                finish();
            }
        });
        logoImage = (BasicLazyLoadImageView) findViewById(R.id.company_detail_icon);
        nameText = (TextView) findViewById(R.id.company_detail_name);
        industryText = (TextView) findViewById(R.id.company_industy);
        natureText = (TextView) findViewById(R.id.company_nature);
        sizeText = (TextView) findViewById(R.id.company_size);
        descText = (TextView) findViewById(R.id.company_desc);
        // Saved state is checked first so a recreated activity shows the same info. If neither
        // source has one, the activity finishes and the views stay empty.
        if (savedInstanceState != null) {
            companyInfo = (CompanyInfo) savedInstanceState.getSerializable("company_info");
        } else {
            companyInfo = (CompanyInfo) getIntent().getSerializableExtra("company_info");
        }
        if (companyInfo == null) {
            finish();
        } else {
            logoImage.requestDisplayURL(companyInfo.logo);
            nameText.setText(companyInfo.name);
            industryText.setText(companyInfo.industry);
            natureText.setText(companyInfo.nature);
            // The people suffix is added only to a non-empty scale, so "500" becomes "500"
            // followed by the people string, while a missing scale leaves the text unset.
            if (!TextUtils.isEmpty(companyInfo.scale)) {
                sizeText.setText(companyInfo.scale + C.get().getString(R.string.people));
            }
            descText.setText(companyInfo.description);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written under the key onCreate reads first. A null companyInfo is stored as null, which
        // makes the recreated activity finish.
        outState.putSerializable("company_info", companyInfo);
        super.onSaveInstanceState(outState);
    }

}
