/*
 * Runs the camera screen. The layout's MCameraSurfaceView opens the camera when its surface
 * appears, and the buttons here steer the shared CameraManager singleton. Shoot passes this
 * activity to takePictureWithListener as the PictureListener, so onPictureSaved returns the saved
 * path to the caller and closes the screen. Flash cycles the manager's mode, and the switch button
 * reopens the camera on the other side.
 */
package com.minovia.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.minovia.R;
import com.minovia.camera.CameraFacing;
import com.minovia.camera.CameraManager;
import com.minovia.camera.FlashMode;
import com.minovia.camera.PictureListener;
import com.minovia.textcard.TextCard;
import com.minovia.views.MCameraSurfaceView;

/**
 * Shoots a photo and gives its path back to the activity that started it, under EXTRA_PATH.
 */
public class CameraActivity extends Activity implements View.OnClickListener, PictureListener {
	public static final String EXTRA_PATH = "path";

	MCameraSurfaceView cameraView;
	Button flashButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		cameraView = (MCameraSurfaceView) findViewById(R.id.camera_view);
		flashButton = (Button) findViewById(R.id.flash);
		flashButton.setOnClickListener(this);
		findViewById(R.id.shoot).setOnClickListener(this);
		findViewById(R.id.switch_camera).setOnClickListener(this);
		showFlashMode();
	}

	private void showFlashMode() {
		// The label is picked by the mode's ordinal, so flash_modes must list its strings in
		// FlashMode's order.
		flashButton.setText(getResources().getStringArray(R.array.flash_modes)[CameraManager.getInstance().getFlashMode().ordinal()]);
	}

	@Override
	public void onClick(View v) {
		CameraManager manager = CameraManager.getInstance();
		if (v.getId() == R.id.shoot) {
			manager.takePictureWithListener(this);
		} else if (v.getId() == R.id.flash) {
			FlashMode[] modes = FlashMode.values();
			// The modulo wraps round: from FLASH_MODE_ON, ordinal 2, (2 + 1) % 3 gives 0, which is
			// FLASH_MODE_OFF.
			manager.setFlashMode(modes[(manager.getFlashMode().ordinal() + 1) % modes.length]);
			showFlashMode();
		} else {
			// The facing is read before the release, and afterwards the preview restarts on the
			// same view with the card's width-to-height ratio, as MCameraSurfaceView does when its
			// surface appears.
			boolean back = manager.getFacing() == CameraFacing.FACE_BACK;
			manager.releaseCamera();
			if (back) {
				manager.openFrontCamera();
			} else {
				manager.openCamera(CameraFacing.FACE_BACK);
			}
			manager.startPreview(cameraView, (float) TextCard.defaultWidth / TextCard.defaultHeight);
		}
	}

	@Override
	public void onPictureSaved(String path) {
		setResult(RESULT_OK, new Intent().putExtra(EXTRA_PATH, path));
		finish();
	}
}
