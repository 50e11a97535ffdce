// Stand-in for the QQ SDK's entry point, which no package registry serves. It stands for the QQ
// app, which can't be had here: a share prints each key and value it was given and completes.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		for (String key : params.keySet()) {
			System.out.println(key + "=" + params.get(key));
		}
		// Completes synchronously, unlike the QQ SDK, which reports after QQ returns.
		listener.onComplete(params);
	}
}
