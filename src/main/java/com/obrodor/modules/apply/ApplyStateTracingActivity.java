/*
 * Hosts the tracing fragment in the content view and passes the launch intent's extras as its
 * arguments; on recreation the fragment manager restores the fragment, so none is added again.
 */
package com.obrodor.modules.apply;

import android.content.Intent;
import android.os.Bundle;

import com.obrodor.base.BaseActivity;

public class ApplyStateTracingActivity extends BaseActivity {
	
	private ApplyStateTracingFragment mASTFragment;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			mASTFragment = new ApplyStateTracingFragment();
			Intent incoming = getIntent();
			if (incoming != null) {
				mASTFragment.setArguments(incoming.getExtras());
			}
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, mASTFragment).commit();
		}
	}

}
