/*
 * Callback through which PictureCallbackWrapper reports a saved photo's file path.
 */
package com.minovia.camera;

/**
 * Gets the path of the photo once it is saved.
 */
public interface PictureListener {
	void onPictureSaved(String path);
}
