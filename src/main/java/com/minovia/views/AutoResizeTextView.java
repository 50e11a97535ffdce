/*
 * Refits the text whenever its size or content changes. resizeText starts from the original size
 * and steps down by 2 px, measuring each candidate with a StaticLayout of the inner width, until
 * the wrapped text is no taller than the inner height or the 8 px floor is reached. bgColor
 * mirrors the colour set through setBgColor so that it can be read back.
 */
package com.minovia.views;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text shrinks from the size it was given until it fits its box, and which
 * remembers the background colour it was given.
 */
public class AutoResizeTextView extends TextView {
	private static final float MIN_TEXT_SIZE = 8;
	private float maxTextSize;
	private int bgColor;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// This size stays fixed, and every fit restarts from it, so text that shrank grows back
		// once it is shortened.
		maxTextSize = getTextSize();
	}

	public void setBgColor(int color) {
		bgColor = color;
		setBackgroundColor(color);
	}

	public int getBgColor() {
		return bgColor;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resizeText();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		resizeText();
	}

	private void resizeText() {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		// Nothing to fit before the first layout, nor while the constructor sets the text.
		if (width <= 0 || height <= 0 || maxTextSize == 0) {
			return;
		}
		TextPaint paint = new TextPaint(getPaint());
		float size = maxTextSize;
		while (size > MIN_TEXT_SIZE) {
			paint.setTextSize(size);
			StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), true);
			if (layout.getHeight() <= height) {
				break;
			}
			size -= 2;
		}
		// The size is in pixels, matching getTextSize. When nothing fits, the loop stops at or
		// below the floor: a start of 15 tries 15, 13, 11 and 9, then exits at 7.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
