/*
 * Which side of the device the open camera faces.
 */
package com.minovia.camera;

public enum CameraFacing {
	FACE_BACK, FACE_FRONT
}
