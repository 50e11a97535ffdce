/*
 * Stores the application context in a static field during onCreate, so getContext returns null
 * until the Application has been created.
 */
package com.minovia.activities;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application. It keeps the application context for the classes that have none of
 * their own, such as TextCard and the share singletons.
 */
public class MApplication extends Application {
	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
