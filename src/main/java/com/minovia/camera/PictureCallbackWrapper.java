/*
 * Receives the JPEG bytes from a taken picture, rotates them to portrait, writes a new file named
 * by the current time and passes its path to the PictureListener.
 */
package com.minovia.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;

import com.minovia.share.AppStorage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns the camera's JPEG upright as the portrait preview showed it, saves it under
 * AppStorage.DIR and hands its path to the listener.
 */
public class PictureCallbackWrapper implements Camera.PictureCallback {
	private final CameraManager manager;
	private final PictureListener listener;

	public PictureCallbackWrapper(CameraManager manager, PictureListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
		Matrix matrix = new Matrix();
		// The sensors lie landscape; the front one faces the other way round.
		matrix.postRotate(manager.getFacing() == CameraFacing.FACE_FRONT ? 270 : 90);
		// Rotating by 90 or 270 swaps the sides, so a 64x48 shot is saved as 48x64; the true flag
		// filters while transforming.
		Bitmap upright = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);

		File file = new File(AppStorage.DIR, System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			upright.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			// The listener is told only after the stream is closed, so the file is complete when
			// it is read; on an IOException it is not called.
			listener.onPictureSaved(file.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
