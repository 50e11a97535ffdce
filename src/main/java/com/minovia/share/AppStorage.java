/*
 * Resolves the folder path once, when the class is first used, from MApplication's stored context.
 */
package com.minovia.share;

import com.minovia.activities.MApplication;

/**
 * The app's own folder on external storage, where the photos and the GIF are kept. Asking for it
 * creates it.
 */
public class AppStorage {
	public static final String DIR = MApplication.getContext().getExternalFilesDir(null).getPath();
}
