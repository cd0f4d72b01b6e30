/*
 * Receives WeChat callbacks and logs each lifecycle step. Authorization responses become a
 * broadcast carrying the returned code, which is empty unless the user approved, and then the
 * activity finishes. Any other response goes to the Umeng parent handler, and a failed one first
 * triggers a broadcast with an empty code.
 */
package com.obrodor.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.obrodor.lib.L;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		L.d("WXEntryActivity", "onCreate");
	}

	@Override
	protected void onStart() {
		super.onStart();
		L.d("WXEntryActivity", "onStart");
	}

	@Override
	protected void onStop() {
		super.onStop();
		L.d("WXEntryActivity", "onStop");
	}

	@Override
	protected void onResume() {
		super.onResume();
		L.d("WXEntryActivity", "onResume");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		L.d("WXEntryActivity", "onDestroy");
	}

	@Override
	public void onResp(BaseResp resp) {
	
		L.d("weixin", "errcode:"+resp.errCode + "errStr:"+resp.errStr);
		
		// This stays empty for a denied or cancelled authorization, so listeners receive "" as the
		// failure signal.
		String code = "";
		L.d("resp class:"+resp.getClass().getName());
		
		// 出错时广播空的 code（授权结果在下面广播）
		if (resp.errCode != BaseResp.ErrCode.ERR_OK && !(resp instanceof SendAuth.Resp)) {
			sendAuthResult("");
		}
		
		if (resp instanceof SendAuth.Resp) {

			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				// 同意授权
				code = ((SendAuth.Resp) resp).code;
				L.d("resp code received");
				L.d("resp openid:"+((SendAuth.Resp)resp).openId);
				break;
			default:
				break;
			}
		
			sendAuthResult(code);
			// Authorization responses end here without calling super.onResp, so Umeng's handler
			// never sees them.
			finish();
		}else {
			super.onResp(resp); //友盟封装的，回调的接口 在这里。
		}

	}
	
	private void sendAuthResult(String wxcode){
		Intent i = new Intent("com.obrodor.SOCIAL_AUTH_WEIXIN");
		// Restricting the broadcast to this package keeps it from reaching receivers in other
		// apps.
		i.setPackage(getPackageName());
		// Receivers read the code under the key "weixin_code".
		i.putExtra("weixin_code", wxcode);
		sendBroadcast(i);
	}


	
}
