/*
 * Runs adapter.saveGif in doInBackground, then dismisses the dialog in onPostExecute on the UI
 * thread, whether or not the save worked; the Integer parameters are ignored.
 */
package com.minovia.views;

import android.app.Dialog;
import android.os.AsyncTask;

/**
 * Writes the GIF off the UI thread, then closes the dialog that was shown meanwhile.
 */
public class SaveGifTask extends AsyncTask<Integer, Void, Void> {
	private final CardPagerAdapter adapter;
	private final Dialog dialog;

	public SaveGifTask(CardPagerAdapter adapter, Dialog dialog) {
		this.adapter = adapter;
		this.dialog = dialog;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		adapter.saveGif();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		dialog.dismiss();
	}
}
