// Stand-in for the QQ SDK's share listener, which no package registry serves.
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
