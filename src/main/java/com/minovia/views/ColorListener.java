/*
 * Receives the colour picked for the current card's text or its background.
 */
package com.minovia.views;

public interface ColorListener {
	void onTextColorSelected(int color);

	void onBgColorSelected(int color);
}
