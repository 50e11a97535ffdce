/*
 * Ties the camera's life to the surface. The view registers itself as its holder's callback, opens
 * the back camera in surfaceCreated, and starts the preview at the card's width-to-height ratio
 * only if opening succeeded. It releases the camera in surfaceDestroyed and ignores size changes.
 */
package com.minovia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.minovia.camera.CameraFacing;
import com.minovia.camera.CameraManager;
import com.minovia.textcard.TextCard;

/**
 * The camera's preview. The camera is opened and previews while the surface exists, and is
 * released when the surface goes.
 */
public class MCameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	public MCameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		CameraManager manager = CameraManager.getInstance();
		if (manager.openCamera(CameraFacing.FACE_BACK)) {
			manager.startPreview(this, (float) TextCard.defaultWidth / TextCard.defaultHeight);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		CameraManager.getInstance().releaseCamera();
	}
}
