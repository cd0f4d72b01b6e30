/*
 * Hosts OpportunityFragment full-screen and passes it the launching intent's extras as the
 * fragment's arguments.
 */
package com.obrodor.modules.opportunity;

import android.content.Intent;
import android.os.Bundle;

import com.obrodor.base.BaseActivity;

public class OpportunityDetailActivity extends BaseActivity {

    private OpportunityFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the earlier fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            mFragment = new OpportunityFragment();
            Intent intent = getIntent();
            if (intent != null) {
                mFragment.setArguments(intent.getExtras());
            }
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, mFragment).commit();
        }
    }
}
