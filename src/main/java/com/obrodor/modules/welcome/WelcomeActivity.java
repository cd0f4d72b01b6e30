/*
 * Screen that shows the welcome pager. It reads whether it was opened from settings and hands that
 * flag to WelcomeAdapter, which builds the pages and decides where the last page's button leads.
 * It then records in preferences that the app has been opened.
 */
package com.obrodor.modules.welcome;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.obrodor.R;
import com.obrodor.base.BaseActivity;
import com.obrodor.lib.utils.PreferenceHelper;
import com.obrodor.modules.welcome.widget.WelcomeAdapter;

import static com.obrodor.utils.Constants.BUNDLE_KEY_IS_FROM_SETTING;
import static com.obrodor.utils.Constants.REFERENCE_IS_OPEND;

public class WelcomeActivity extends BaseActivity {

    private ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        boolean isFromSetting = false;
        // A missing intent leaves the flag false.
        if (getIntent() != null) {
            isFromSetting = getIntent().getBooleanExtra(BUNDLE_KEY_IS_FROM_SETTING, false);
        }
        mPager = (ViewPager) findViewById(R.id.main_pager);
        mPager.setAdapter(new WelcomeAdapter(this, isFromSetting));
        PreferenceHelper.setBoolean(REFERENCE_IS_OPEND, true);
    }

}
