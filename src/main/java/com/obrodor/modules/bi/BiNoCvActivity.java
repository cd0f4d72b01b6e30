/*
 * Offers two actions: back closes the screen, and the other button opens the user center, passing
 * this class's simple name as its origin.
 */
package com.obrodor.modules.bi;

import android.os.Bundle;
import android.view.View;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.modules.user.UserCenterActivity;

/**
 * Shown instead of the analysis when the user has no resume yet; its button leads to the user
 * center to complete one.
 */
public class BiNoCvActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bi_no_cv);
        // Both buttons share this activity as listener, and onClick tells them apart by view id.
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.go_cv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.go_cv:
                UserCenterActivity.go(this, BiNoCvActivity.class.getSimpleName());
                break;
            default:
                break;
        }
    }
}
