/*
 * Holds the text, colors, typeface and size of one card and draws it into a bitmap whose size
 * defaults to the card dimensions in resources. render binary searches for the largest text size
 * whose one-line width and wrapped height both stay under the card size, then draws the text once,
 * centered both ways. The static defaults are read from the application context when the class
 * loads, so that context must exist by then.
 */
package com.minovia.textcard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.minovia.R;
import com.minovia.activities.MApplication;

public class TextCard {
	String text;
	int bgColor;
	int textColor;
	int textSize;
	Typeface typeface;
	
	int width;
	int height;
	
	/**
	 * Passed to StaticLayout, so the measured height is the plain sum of line heights.
	 */
	private static float lineMultiplier = 1.0f;
	private static float lineExtra = 0.0f;
	
	static int defaultSpacing = 2;
	
	public static final int defaultWidth = (int) MApplication.getContext().getResources().getDimension(R.dimen.card_width);
	public static final int defaultHeight = (int) MApplication.getContext().getResources().getDimension(R.dimen.card_height);
	public static final Typeface DEFAULT_TYPEFACE = Typeface.DEFAULT;
	
	public TextCard()
	{
		this("");
	}
	public TextCard(String text)
	{
		this(text, Color.BLACK, Color.WHITE);
	}
	
	public TextCard(String text, int bgColor, int textColor) 
	{
		this.text = text;
		this.bgColor = bgColor;
		this.textColor = textColor;
		this.textSize = 20;
		this.typeface = DEFAULT_TYPEFACE;
		this.height = defaultHeight;
		this.width = defaultWidth;
	}
	/**
	 * Lays the text out wrapped to the given width and returns the height of all its lines.
	 */
	private static int measureHeight(CharSequence source, int width, TextPaint paint) 
	{
	    StaticLayout staticLayout = new StaticLayout(source, paint, width, Layout.Alignment.ALIGN_NORMAL, lineMultiplier, lineExtra, true);
	    return staticLayout.getHeight();
	}
	public static Bitmap render(TextCard card) {
		Bitmap result = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(result);
		canvas.drawColor(card.getBgColor());
		
		TextPaint paint = new TextPaint();
		paint.setColor(card.getTextColor());
    	paint.setTypeface(card.getTypeface());
    	
		String text = card.getText();
		// binary search for the largest text size that still fits the card
		int low = 5;
		int high = 1000;
		int key = 0;
		// The first probe is (5+1000)/2 = 502; a fit moves low above the probe, a miss moves high
		// below it. When the loop ends, high is the largest size that fitted, or 4 if not even
		// size 5 did.
		while( low <= high ) {
			key = (low+high) / 2;
			paint.setTextSize(key);
			int w = (int) paint.measureText(text, 0, text.length());
			int h = measureHeight(text, card.getWidth(), paint);
			if (w < card.getWidth() && h < card.getHeight()) {
				low = key + 1;
			} else
				high = key-1;
		}
		key = high;
		paint.setTextSize(key);
		
    	int x = canvas.getWidth() / 2;
    	// Shifts the baseline so the glyphs' middle sits at the canvas middle: with ascent -40 and
    	// descent 10 the sum halves to -15, so y is half the height plus 15.
    	int y = (int) ((canvas.getHeight() / 2) - ((paint.descent() + paint.ascent())/2));
    	paint.setTextAlign(Paint.Align.CENTER);
    	canvas.drawText(text, x, y, paint);
		return result;
		
	}
	
	public String getText() {
		return text;
	}
	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}
	public int getBgColor() {
		return bgColor;
	}
	
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}
	public int getTextColor() {
		return textColor;
	}
	public Typeface getTypeface() {
		return typeface;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
}
