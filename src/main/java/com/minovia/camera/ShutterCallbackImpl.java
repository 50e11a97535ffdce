/*
 * A Camera.ShutterCallback whose constructor and onShutter have empty bodies, visible only within
 * the camera package.
 */
package com.minovia.camera;

import android.hardware.Camera;

/**
 * Handed to takePicture so that the camera plays its shutter sound; there is nothing else to do
 * at that moment.
 */
class ShutterCallbackImpl implements Camera.ShutterCallback {

	ShutterCallbackImpl(CameraManager manager) {
	}

	@Override
	public void onShutter() {
	}
}
