/*
 * Loads a photo from a file path, with surrounding whitespace trimmed first, and crops it to the
 * requested frame size.
 */
package com.minovia.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

public class GifUtils {

	/**
	 * Decodes the photo at path and cuts it, around its centre, to width x height.
	 */
	public static Bitmap loadScaled(String path, int width, int height) {
		return ThumbnailUtils.extractThumbnail(BitmapFactory.decodeFile(path.trim()), width, height);
	}
}
