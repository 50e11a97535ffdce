/*
 * Shares a web page or a local image to QQ through the Tencent SDK, with this object passed as the
 * callback for each share. Both share methods fill a Bundle and call shareToQQ with the caller's
 * Activity, while the texts come from the application context held since construction. Success,
 * error and cancel each only print a line to standard output.
 */
package com.minovia.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.minovia.R;
import com.minovia.activities.MApplication;

public class QQShare implements IUiListener {
	private Context context;
	private Tencent tencent;
	/**
	 * Created lazily by getInstance on its first call; the public constructor can still make
	 * further instances.
	 */
	private static QQShare instance;
	
	public QQShare() {
		context = MApplication.getContext();
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
	}
	
	public static QQShare getInstance()
	{
		if(instance == null) {
			instance = new QQShare();
		}
		return instance;
	}
	
	@Override
	public void onCancel() {
		System.out.println("分享取消！");
	}

	@Override
	public void onError(UiError error) {
		System.out.println("分享出错！");
	}

	@Override
	public void onComplete(Object response) {
		System.out.println("分享成功！");
	}
	
	/**
	 * Does nothing when the SDK instance is null; the title, summary and app name are read from
	 * string resources on each call.
	 */
	public void shareWebpage(Activity activity,String targetUrl) {
		if(tencent != null) {
			Bundle params = new Bundle();
			params.putInt("req_type", 1);
			params.putString("title", context.getResources().getString(R.string.share_title));
			params.putString("summary", context.getResources().getString(R.string.share_summery));
			params.putString("targetUrl", targetUrl);
			params.putString("imageUrl", "http://203.0.113.10/gif/img/wechat_icon.jpg");
			params.putString("appName", context.getResources().getString(R.string.app_name));
			tencent.shareToQQ(activity, params, this);
		}
	}
	
	/**
	 * Sends only the local image path and an app name; unlike shareWebpage it sets no title,
	 * summary or target URL.
	 */
	public void shareImage(Activity activity, String imageLocalUrl) {
		if(tencent != null) {
			Bundle params = new Bundle();
			params.putInt("req_type", 5);
			params.putString("imageLocalUrl", imageLocalUrl);
			params.putString("appName", "小鸡动");
			tencent.shareToQQ(activity, params, this);
		}
	}

}
