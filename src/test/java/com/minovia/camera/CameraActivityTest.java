/*
 * Robolectric tests of the camera screen against ShadowCamera, whose camera list each test fills
 * with addCamera. The surface callback is fired by hand, and openedCamera reads CameraManager's
 * private camera field by reflection to check what the singleton opened. release runs after every
 * test, because the manager is shared across tests and would otherwise keep a camera open and its
 * camera list filled.
 */
package com.minovia.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;

import com.minovia.R;
import com.minovia.activities.CameraActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

	static void addCamera(int id, int facing) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		ShadowCamera.addCameraInfo(id, info);
	}

	/**
	 * Tells the camera view that its surface is there, as the window does.
	 */
	static void createSurface(CameraActivity activity) {
		SurfaceView view = (SurfaceView) activity.findViewById(R.id.camera_view);
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			// Calls every registered callback, which includes MCameraSurfaceView itself, so this
			// opens the back camera and starts its preview.
			callback.surfaceCreated(view.getHolder());
		}
	}

	static Camera openedCamera() {
		// The field name must match the one declared in CameraManager, or the lookup fails.
		return (Camera) ReflectionHelpers.getField(CameraManager.getInstance(), "camera");
	}

	@After
	public void release() {
		CameraManager.getInstance().releaseCamera();
		ShadowCamera.clearCameraInfo();
	}

	@Test
	public void theCameraScreenPreviewsTheBackCameraAndCyclesTheFlash() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		createSurface(activity);
		Camera camera = openedCamera();
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(CameraFacing.FACE_BACK, CameraManager.getInstance().getFacing());
		// No size is as high as the card is wide, so the last one is taken.
		assertEquals(800, camera.getParameters().getPictureSize().width);
		assertEquals(640, camera.getParameters().getPreviewSize().width);

		Button flash = (Button) activity.findViewById(R.id.flash);
		String[] modes = activity.getResources().getStringArray(R.array.flash_modes);
		// The starting mode is the first label, off, so each click below advances one ordinal and
		// the third click wraps back to off.
		assertEquals(modes[0], flash.getText().toString());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_AUTO, camera.getParameters().getFlashMode());
		assertEquals(modes[1], flash.getText().toString());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_ON, camera.getParameters().getFlashMode());
		flash.performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
	}

	@Test
	public void switchingOpensTheFrontCameraAndBack() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_BACK);
		addCamera(1, Camera.CameraInfo.CAMERA_FACING_FRONT);
		CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
		createSurface(activity);
		Camera back = openedCamera();
		activity.findViewById(R.id.switch_camera).performClick();
		// Switching releases the open camera before opening the other one; the front camera
		// reports id 1 because it was registered under that id.
		assertTrue(shadowOf(back).isReleased());
		assertEquals(CameraFacing.FACE_FRONT, CameraManager.getInstance().getFacing());
		assertEquals(1, CameraManager.getInstance().cameraId);
		assertTrue(shadowOf(openedCamera()).isPreviewing());
		activity.findViewById(R.id.switch_camera).performClick();
		assertEquals(CameraFacing.FACE_BACK, CameraManager.getInstance().getFacing());
	}

	@Test
	public void openCameraFallsBackToTheOtherFacing() {
		addCamera(0, Camera.CameraInfo.CAMERA_FACING_FRONT);
		// With only a front camera, asking for the back one still succeeds and reports front; with
		// no cameras at all, openCamera returns false.
		assertTrue(CameraManager.getInstance().openCamera(CameraFacing.FACE_BACK));
		assertEquals(CameraFacing.FACE_FRONT, CameraManager.getInstance().getFacing());
		// Released and cleared here so that the second open runs against an empty camera list.
		CameraManager.getInstance().releaseCamera();
		ShadowCamera.clearCameraInfo();
		assertEquals(false, CameraManager.getInstance().openCamera(CameraFacing.FACE_FRONT));
	}
}
