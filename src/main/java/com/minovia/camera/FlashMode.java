/*
 * Flash settings; their ordinals also index the flash_modes labels.
 */
package com.minovia.camera;

/**
 * In the order the flash button cycles through them.
 */
public enum FlashMode {
	FLASH_MODE_OFF, FLASH_MODE_AUTO, FLASH_MODE_ON
}
