/*
 * Wraps the legacy Android camera in one shared instance that opens a camera by facing, configures
 * and starts its preview, takes pictures and releases it. openCamera must run before startPreview,
 * and startPreview must succeed before takePicture does anything, because the camera and
 * previewing fields gate each step. The chosen flash mode is kept in a field so every new preview
 * reapplies it. releaseCamera clears both gates so the cycle can repeat.
 */
package com.minovia.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.view.SurfaceHolder;
import android.view.ViewGroup.LayoutParams;

import com.minovia.textcard.TextCard;
import com.minovia.views.MCameraSurfaceView;

import java.io.IOException;
import java.util.List;

public class CameraManager {
	private static CameraManager instance;
	private Camera camera;
	private Camera.Parameters parameters;
	private Camera.ShutterCallback shutterCallback= new ShutterCallbackImpl(this);
	/**
	 * Set only after a preview starts and cleared on release; takePicture and startPreview both
	 * check it.
	 */
	private boolean previewing= false;

	/**
	 * Remembered across previews and reapplied by each startPreview.
	 */
	private FlashMode flashMode= FlashMode.FLASH_MODE_OFF;
	CameraFacing facing;
	/**
	 * Stays -1 until openCamera finds a camera, then holds the index passed to Camera.open.
	 */
	int cameraId= -1;

	/**
	 * Created lazily on the first call and shared by all later callers.
	 */
	public static CameraManager getInstance(){
		if(instance==null)
			instance= new CameraManager();

		return instance;
	}

	private void applyFlashMode(Camera.Parameters p, FlashMode flashMode){
		switch(flashMode){
		case FLASH_MODE_AUTO:
			p.setFlashMode(Parameters.FLASH_MODE_AUTO);
			break;
		case FLASH_MODE_OFF:
			p.setFlashMode(Parameters.FLASH_MODE_OFF);
			break;
		case FLASH_MODE_ON:
			p.setFlashMode(Parameters.FLASH_MODE_ON);
			break;
		}
	}

	// Takes the last size before the first one whose height drops below the card width;
	// if the first size is already too small, the last supported size is used.
	private Size choosePictureSize(Camera.Parameters params){
		List<Size> supported= params.getSupportedPictureSizes();

		int i=0;
		for(; i< supported.size(); i++){
			// Example: with heights 1080, 720, 480 and a card width between 480 and 720, the loop
			// stops at index 2 and index 1 (720) is used.
			if(supported.get(i).height< TextCard.defaultWidth)
				break;
		}

		if(i-1<0)
			i= supported.size();

		Size size= supported.get(i-1);
		params.setPictureSize(size.width, size.height);

		return size;
	}

	// Same selection rule as choosePictureSize, applied to the preview sizes.
	private Size choosePreviewSize(Camera.Parameters params){
		List<Size> supported= params.getSupportedPreviewSizes();

		int i=0;
		for(; i< supported.size(); i++){
			if(supported.get(i).height< TextCard.defaultWidth)
				break;
		}

		if(i-1<0)
			i= supported.size();

		Size size= supported.get(i-1);
		params.setPreviewSize(size.width, size.height);

		return size;
	}

	public static int findBackCameraId() {
		CameraInfo ci= new CameraInfo();
		int numberOfCameras = Camera.getNumberOfCameras();
		// Returns the first matching index in system order, or -1 when no camera faces that way.
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, ci);

			if(ci.facing==Camera.CameraInfo.CAMERA_FACING_BACK)
				return i;
		}

		return -1;
	}

	public static int findFrontCameraId() {
		CameraInfo ci= new CameraInfo();
		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			Camera.getCameraInfo(i, ci);

			if(ci.facing==Camera.CameraInfo.CAMERA_FACING_FRONT)
				return i;
		}

		return -1;
	}

	public void takePicture(Camera.PictureCallback callback){
		if (previewing && camera!= null) {
			try{
				// Failures are printed and swallowed, so the callback is then never invoked.
				camera.takePicture(shutterCallback, null, callback);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public void setFlashMode(FlashMode mode){
		if(camera!=null) {
			Camera.Parameters p= camera.getParameters();
			applyFlashMode(p, mode);
			try{
				camera.setParameters(p);
			}
			catch (Exception ex){
				ex.printStackTrace();
			}
			// Stored even if setParameters threw; when no camera is open, the mode is not stored
			// at all.
			flashMode= mode;
		}
	}

	public void takePictureWithListener(PictureListener listener){
		takePicture(new PictureCallbackWrapper(this, listener));
	}

	public void startPreview(MCameraSurfaceView view, float widthHeightRatio){
		if(!previewing && camera!=null){
			SurfaceHolder surfaceHolder= view.getHolder();
			parameters= camera.getParameters();
			parameters.setPictureFormat(ImageFormat.JPEG);

			Size size= choosePreviewSize(parameters);
			choosePictureSize(parameters);
			LayoutParams layoutParams= view.getLayoutParams();

			// The preview is rotated 90 degrees, so the camera width maps to the view height.
			// Example: view width 1080 and preview 1920x1080 give height 1080*1920/1080 = 1920, in
			// integer arithmetic.
			layoutParams.height = layoutParams.width*size.width/size.height;
			view.setLayoutParams(layoutParams);

			applyFlashMode(parameters, flashMode);

			camera.setDisplayOrientation(90);

			List<String> focusModes= parameters.getSupportedFocusModes();
			// Continuous video focus is set only when the device lists it; otherwise the camera's
			// current focus mode is kept.
			for(String focusMode: focusModes){
				if(focusMode.equalsIgnoreCase(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)){
					parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
				}
			}

			try {
				camera.setPreviewDisplay(surfaceHolder);
				camera.setParameters(parameters);
			}
			catch (IOException exception) {
				exception.printStackTrace();
				return;
			}

			previewing= true;
			camera.startPreview();
		}
	}

	public boolean openCamera(CameraFacing cameraFacing) {
		// If a camera is already open it is kept and the requested facing is ignored.
		if(camera==null) {
			switch(cameraFacing) {
			case FACE_BACK:
				int id= findBackCameraId();
				facing= CameraFacing.FACE_BACK;
				// With no back camera, the front one is used and facing records what was actually
				// opened.
				if(id==-1){
					id= findFrontCameraId();
					facing= CameraFacing.FACE_FRONT;
				}

				if(id==-1)
					return false;

				cameraId= id;
				camera= Camera.open(id);

				return true;
			case FACE_FRONT:
				id= findFrontCameraId();
				facing= CameraFacing.FACE_FRONT;
				if(id==-1){
					id= findBackCameraId();
					facing= CameraFacing.FACE_BACK;
				}

				if(id==-1)
					return false;

				cameraId= id;
				camera= Camera.open(id);

				return true;
			default:
				return false;
			}
		}

		return true;
	}

	public boolean openFrontCamera() {
		return openCamera(CameraFacing.FACE_FRONT);
	}

	public void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			// Cleared so a later openCamera and startPreview can start a new preview.
			previewing = false;
			camera.release();
			camera= null;
		}
	}

	public FlashMode getFlashMode() {
		return flashMode;
	}

	public CameraFacing getFacing() {
		return facing;
	}

}
