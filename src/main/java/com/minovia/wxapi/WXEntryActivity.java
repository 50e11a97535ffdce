/*
 * Lets the WeChat SDK parse the launching intent and call back onReq or onResp. The activity
 * finishes in each callback, or straight away when the SDK does not handle the intent. For a
 * get-message request, it forwards the original extras to MainActivity, which rebuilds the request
 * from them.
 */
package com.minovia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.minovia.activities.MainActivity;
import com.minovia.share.WeChatShare;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Where WeChat delivers its requests and answers. When WeChat asks for an emoji, MainActivity is
 * opened with the request, so that the GIF is sent back to it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!WeChatShare.getInstance().getApi().handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		if (req.getType() == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtras(getIntent().getExtras());
			startActivity(intent);
		}
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		finish();
	}
}
