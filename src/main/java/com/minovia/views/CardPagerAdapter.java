/*
 * Feeds a ViewPager with one page per string, each a text card or, when the string holds a path
 * under the app storage directory, an image. Each text page's colors are kept in a TextCard keyed
 * by page position, so rebuilt pages keep their colors and saveGif can render every page, built or
 * not, as a GIF frame. showSelected and showAll swap in a new string array and, through
 * getItemPosition, rebuild either the selected page or every page. Color changes apply to the page
 * last passed to setPrimaryItem.
 */
package com.minovia.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.minovia.R;
import com.minovia.gif.GifEncoder;
import com.minovia.share.AppStorage;
import com.minovia.share.GifUtils;
import com.minovia.textcard.TextCard;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CardPagerAdapter extends PagerAdapter implements PageListener{
	private SaveListener saveListener;
	ViewPager pager;
	/**
	 * A fixed path, so each export replaces the previous GIF.
	 */
	public static final String GIF_FILE_PATH = AppStorage.DIR + "/xiaojidong.gif";
	int[] colors;
	String[] texts;
	Context context;
	int selectedPosition;
	/**
	 * Maps page position to card; image pages never get an entry.
	 */
	SparseArray<TextCard> cards;
	View currentView;


	/**
	 * Checks only whether the trimmed text contains the storage directory string, not whether a
	 * file exists.
	 */
	public static boolean isImagePath(String text) {
		return text != null && text.trim().contains(AppStorage.DIR);
	}
	/**
	 * Rebuilds the file at GIF_FILE_PATH with one frame per entry in texts and 800 ms per frame.
	 * The listener receives the path once the encoder finishes, and nothing if the file cannot be
	 * opened.
	 */
	final void saveGif() {
		// Deleting and recreating the file lets the encoder start writing into an empty file.
		File gifFile = new File(GIF_FILE_PATH);
		if (gifFile.exists()) {
			gifFile.delete();
		}
		FileOutputStream out = null;
		try {
			gifFile.createNewFile();
			out = new FileOutputStream(gifFile);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		GifEncoder encoder = new GifEncoder();
		encoder.start(out);
		encoder.setDelay(800);
		encoder.setRepeat(0);

		for (int i = 0; i < texts.length; i++) {
			// A text page that was never built has no card yet. It gets one as instantiateItem
			// makes it, which the page keeps when it is built.
			if (!isImagePath(texts[i]) && cards.get(i, null) == null) {
				// Picks a random background color other than the selected text color; colors needs
				// at least two entries for the retry loop to end.
				int cardIndex = (int) (colors.length * Math.random());
				while(cardIndex == ColorSelector.selectedTextIndex)
					cardIndex = (int) (colors.length * Math.random());
				cards.put(i, new TextCard(texts[i], colors[cardIndex], colors[ColorSelector.selectedTextIndex]));
			}
			// Image frames are loaded scaled to the default card size; text frames are rendered
			// from the stored card.
			Bitmap frame = isImagePath(texts[i]) ? GifUtils.loadScaled(texts[i], TextCard.defaultWidth, TextCard.defaultHeight) : TextCard.render(cards.get(i)); 
			encoder.addFrame(frame);
		}
		encoder.finish();
		if (saveListener != null) {
			saveListener.onSaved(GIF_FILE_PATH);
		}
	}

	public CardPagerAdapter(Context context, ViewPager pager) {
		this.colors = ColorSelector.colors;
		this.context = context;
		this.pager = pager;
		// Starts with one empty text page until showSelected or showAll supplies texts.
		this.texts = new String[] { "" };
		this.selectedPosition = 0;
		this.cards = new SparseArray<TextCard>();
	}

	@Override
	public int getCount() {
		return texts.length;
	}

	@Override
	public int getItemPosition(Object object) {
		// Reads back the position tag set in instantiateItem.
		int position = Integer.parseInt(String.valueOf(((View) object).getTag()));
		// POSITION_NONE makes ViewPager rebuild the page on notifyDataSetChanged. When
		// selectedPosition is POSITION_NONE, which showAll sets, every page is rebuilt;
		// otherwise only the selected page is.
		if (selectedPosition != POSITION_NONE && position != selectedPosition) {
			return POSITION_UNCHANGED;
		} else {
			return POSITION_NONE;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A new page view is inflated on each call; the tag set below lets getItemPosition find
		// its position later.
		View card = LayoutInflater.from(context).inflate(R.layout.card, null);
		
		AutoResizeTextView textCardView = (AutoResizeTextView) card.findViewById(R.id.auto_text);
		ImageView imageCardView = (ImageView) card.findViewById(R.id.auto_image);
		
		if (isImagePath(texts[position])) {
			imageCardView.setVisibility(View.VISIBLE);
			textCardView.setVisibility(View.GONE);
			BitmapDrawable image = new BitmapDrawable(texts[position].trim());
			imageCardView.setImageDrawable(image);
		} else {
			imageCardView.setVisibility(View.GONE);
			textCardView.setVisibility(View.VISIBLE);
			textCardView.setText(texts[position]);
			// The first build of a text page gets a random background other than the selected text
			// color; later builds reuse the stored colors.
			if (cards.get(position, null) == null) {
				int cardIndex = (int) (colors.length * Math.random());
				while(cardIndex == ColorSelector.selectedTextIndex)
					cardIndex = (int) (colors.length * Math.random());
				textCardView.setBgColor(colors[cardIndex]);
				textCardView.setTextColor(colors[ColorSelector.selectedTextIndex]);
			} else {
				textCardView.setBgColor(cards.get(position).getBgColor());
				textCardView.setTextColor(cards.get(position).getTextColor());
			}
			// Replaces any stored card with one taken from the view's current text and colors, so
			// those colors survive the next rebuild.
			cards.put(position, new TextCard(textCardView.getText().toString(), textCardView.getBgColor(), textCardView.getCurrentTextColor()));
		}
		card.setTag(position);
		container.addView(card);
		return card;
	}

	public void setSaveListener(SaveListener saveListener) {
		this.saveListener = saveListener;
	}

	@Override
	public void showPage(String[] texts, int position) {
		pager.setCurrentItem(position, true);
	}

	@Override
	public void exportGif() {
		// The dialog cannot be dismissed by touch or the back key; it is handed to SaveGifTask
		// along with this adapter.
		Dialog loading = new LoadingDialog(context, R.style.DialogFullscreen);
		loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
		loading.setCanceledOnTouchOutside(false);
		loading.setCancelable(false);
		loading.show();
		SaveGifTask task = new SaveGifTask(this, loading);
		task.execute(0);
	}

	@Override
	public void showSelected(String[] texts, int position) {
		this.texts = texts;
		// Any position other than POSITION_NONE limits the rebuild on notifyDataSetChanged to that
		// page.
		this.selectedPosition = position;
		notifyDataSetChanged();
		pager.setCurrentItem(position, true);
	}

	@Override
	public void showAll(String[] texts, int position) {
		this.texts = texts;
		this.selectedPosition = POSITION_NONE;
		notifyDataSetChanged();
		pager.setCurrentItem(position, true);
	}
	
	/**
	 * Changes both the visible view and the stored card, so later exports use the new color; an
	 * image page has no card, and only its hidden text view changes.
	 */
	public void setCurrentTextColor(int color) {
		if (currentView != null) {
			AutoResizeTextView textView = (AutoResizeTextView)currentView.findViewById(R.id.auto_text);
			textView.setTextColor(color);
			TextCard card = cards.get(pager.getCurrentItem(), null);
			if (card != null) {
				card.setTextColor(color);
			}
		}
	}
	
	public void setCurrentBgColor(int color) {
		if (currentView != null) {
			AutoResizeTextView textView = (AutoResizeTextView)currentView.findViewById(R.id.auto_text);
			textView.setBgColor(color);
			TextCard card = cards.get(pager.getCurrentItem(), null);
			if (card != null) {
				card.setBgColor(color);
			}
		}
	}
	
	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		// Tracked for the color setters, which do nothing until some page has become primary.
		currentView = (View) object;
	}
}
