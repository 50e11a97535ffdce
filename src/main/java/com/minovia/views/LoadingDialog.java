/*
 * The dialog shown while the GIF is written and closed by SaveGifTask; the theme passed in sets
 * its look, and the ProgressBar is built from the dialog's own context.
 */
package com.minovia.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * A spinning progress bar. The content is set in onCreate, so the window features can still be
 * asked for after the dialog is made.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ProgressBar(getContext()));
	}
}
