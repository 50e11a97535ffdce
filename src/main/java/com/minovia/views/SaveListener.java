/*
 * MainActivity implements this to open its share menu for the GIF.
 */
package com.minovia.views;

/**
 * Gets the path of the GIF once it is written. It is called on the thread that wrote it.
 */
public interface SaveListener {
	void onSaved(String path);
}
