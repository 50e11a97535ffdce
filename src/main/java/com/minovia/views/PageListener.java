/*
 * Called on cursor moves (showPage), edits within lines (showSelected) and line-count changes
 * (showAll).
 */
package com.minovia.views;

/**
 * What the text field asks of the pages: each entry of texts is one page.
 */
public interface PageListener {
	void showPage(String[] texts, int position);

	void showSelected(String[] texts, int position);

	void showAll(String[] texts, int position);

	void exportGif();
}
