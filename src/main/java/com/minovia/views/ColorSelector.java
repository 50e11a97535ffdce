/*
 * Offers nine text color buttons and nine background color buttons, with the colors loaded from
 * the colors array resource. A button's position in its list is its index into colors, so tapping
 * one passes the color at that index to the listener and marks that button as the only selected
 * one in its row. The color table and both selected indices are static and shared with
 * CardPagerAdapter, which reads them when building cards.
 */
package com.minovia.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.minovia.R;

import java.util.ArrayList;
import java.util.List;

public class ColorSelector extends FrameLayout implements View.OnClickListener {
	ColorListener colorListener;
	Context context;
	
	List<Button> textButtons;
	List<Button> bgButtons;
	/**
	 * Refilled from resources by each constructor call; it stays null until a ColorSelector has
	 * been built, so readers need one to exist first.
	 */
	public static int colors[];
	/**
	 * Text starts at index 0 and background at index 1; being static, both carry over to new
	 * instances.
	 */
	public static int selectedTextIndex = 0;
	public static int selectedBgIndex = 1;
	
	public ColorSelector(Context context) {
		this(context, null);
	}
	
	public ColorSelector(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ColorSelector(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		textButtons = new ArrayList<Button>();
		bgButtons = new ArrayList<Button>();
		
		// Entries that are not colors fall back to white.
		TypedArray colorsArray = this.context.getResources().obtainTypedArray(R.array.colors);
		colors = new int[colorsArray.length()];
		for(int i=0;i < colorsArray.length();i++) {
			colors[i] = colorsArray.getColor(i, Color.WHITE);
		}
		colorsArray.recycle();
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.colors_selector, this, true);
		textButtons.add((Button) findViewById(R.id.black));
		textButtons.add((Button) findViewById(R.id.grey));
		textButtons.add((Button) findViewById(R.id.white));
		textButtons.add((Button) findViewById(R.id.text_green));
		textButtons.add((Button) findViewById(R.id.text_blue));
		textButtons.add((Button) findViewById(R.id.text_yellow));
		textButtons.add((Button) findViewById(R.id.text_red));
		textButtons.add((Button) findViewById(R.id.text_violet));
		textButtons.add((Button) findViewById(R.id.text_white));
		
		bgButtons.add((Button) findViewById(R.id.bg_black));
		bgButtons.add((Button) findViewById(R.id.bg_grey));
		bgButtons.add((Button) findViewById(R.id.bg_white));
		bgButtons.add((Button) findViewById(R.id.bg_green));
		bgButtons.add((Button) findViewById(R.id.bg_blue));
		bgButtons.add((Button) findViewById(R.id.bg_yellow));
		bgButtons.add((Button) findViewById(R.id.bg_red));
		bgButtons.add((Button) findViewById(R.id.bg_violet));
		bgButtons.add((Button) findViewById(R.id.bg_purple));
		
		// Reapplies the static selections so that a newly built selector shows the last choices.
		setTextColorSelected(selectedTextIndex);
		setBgColorSelected(selectedBgIndex);
		
		// One loop covers both lists because each holds nine buttons.
		for (int i = 0; i < textButtons.size(); i++) {
			textButtons.get(i).setOnClickListener(this);
			bgButtons.get(i).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View btn) {
		if (colorListener != null) {
			// A button sits in only one list, so at most one index is not -1; the third text
			// button gives index 2 and sends colors[2]. With no listener set, a click neither
			// notifies nor changes the selection.
			int index = textButtons.indexOf(btn);
			int bgIndex = bgButtons.indexOf(btn);
			if(index != -1)
			{
				colorListener.onTextColorSelected(colors[index]);
				setTextColorSelected(index);
			}
			else if (bgIndex != -1)
			{
				colorListener.onBgColorSelected(colors[bgIndex]);
				setBgColorSelected(bgIndex);
			}
		}
	}
	public void setBgColorSelected(int bgIndex)
	{
		// An index outside the list is ignored and the old selection is kept.
		if(bgIndex >= 0 && bgIndex < bgButtons.size()) {
			for (Button b: bgButtons) {
				b.setSelected(false);
			}
			bgButtons.get(bgIndex).setSelected(true);
			selectedBgIndex = bgIndex;
		}
	}

	public void setColorSelListener(ColorListener listener) {
		colorListener = listener;
	}

	public void setTextColorSelected(int index) {
		if(index >= 0 && index < textButtons.size()) {
			for (Button b: textButtons) {
				b.setSelected(false);
			}
			textButtons.get(index).setSelected(true);
			selectedTextIndex = index;
		}
	}
}
