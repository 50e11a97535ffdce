/*
 * Collects the frame settings first, then builds the library encoder on the first addFrame, so
 * start, setDelay and setRepeat must come before that frame. finish writes the end of the GIF and
 * closes the stream.
 */
package com.minovia.gif;

import android.graphics.Bitmap;

import com.squareup.gifencoder.ImageOptions;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Writes Bitmaps as the frames of an animated GIF, through com.squareup.gifencoder. The GIF takes
 * the size of the first frame.
 */
public class GifEncoder {
	private OutputStream out;
	private com.squareup.gifencoder.GifEncoder encoder;
	private final ImageOptions options = new ImageOptions();
	private int repeat;

	public void start(OutputStream out) {
		this.out = out;
	}

	public void setDelay(int ms) {
		options.setDelay(ms, TimeUnit.MILLISECONDS);
	}

	/**
	 * 0 repeats for ever.
	 */
	public void setRepeat(int count) {
		repeat = count;
	}

	public void addFrame(Bitmap frame) {
		int width = frame.getWidth();
		int height = frame.getHeight();
		// Copies every ARGB pixel into an int array with a row stride equal to the width, the form
		// the library's addImage takes.
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			if (encoder == null) {
				encoder = new com.squareup.gifencoder.GifEncoder(out, width, height, repeat);
			}
			encoder.addImage(pixels, width, options);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ends the GIF and closes the stream.
	 */
	public void finish() {
		try {
			if (encoder != null) {
				encoder.finishEncoding();
			}
			// The stream is closed whether or not any frame was added.
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
