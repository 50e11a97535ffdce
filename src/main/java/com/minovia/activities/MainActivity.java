/*
 * Keeps the text field and the card pager in step: each line is a page, and the selection and text
 * watchers tell the CardPagerAdapter which page to show or rebuild. The camera button leads, once
 * the camera permission is granted, to CameraActivity, whose returned path becomes a line. Export
 * hands off to the adapter, whose onSaved callback opens the share menu. When WeChat launched the
 * app, wxRequest is kept, and it turns the first share option into an answer to that request.
 */
package com.minovia.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.minovia.R;
import com.minovia.share.QQShare;
import com.minovia.share.WeChatShare;
import com.minovia.views.BannerView;
import com.minovia.views.CardPagerAdapter;
import com.minovia.views.ColorListener;
import com.minovia.views.ColorSelector;
import com.minovia.views.ItemClickListener;
import com.minovia.views.SaveListener;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;

/**
 * The card editor: each line of the text field is one page of the pager. Photos from
 * CameraActivity come back as lines holding their paths.
 */
public class MainActivity extends Activity implements View.OnClickListener, ColorListener, SaveListener {
	static final int REQUEST_PHOTO = 1;

	EditText textField;
	ViewPager pager;
	CardPagerAdapter adapter;
	/**
	 * The line under the cursor, so that a selection change calls showPage only when the cursor
	 * crosses into another line.
	 */
	int currentLine;
	/**
	 * The request WeChat sent when it opened the app to ask for an emoji; null otherwise.
	 */
	Bundle wxRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout's ColorSelector fills ColorSelector.colors, which the adapter reads.
		setContentView(R.layout.activity_main);
		((ColorSelector) findViewById(R.id.color_selector)).setColorSelListener(this);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new CardPagerAdapter(this, pager);
		adapter.setSaveListener(this);
		pager.setAdapter(adapter);

		textField = new EditText(this) {
			@Override
			protected void onSelectionChanged(int selStart, int selEnd) {
				super.onSelectionChanged(selStart, selEnd);
				// Also called while the EditText is built, before textField holds it.
				if (textField != null) {
					int line = lineOf(selStart);
					if (line != currentLine) {
						currentLine = line;
						adapter.showPage(lines(), line);
					}
				}
			}
		};
		textField.setHint(R.string.text_hint);
		textField.addTextChangedListener(new TextWatcher() {
			// The line count before the edit, so that afterTextChanged can tell an edit inside
			// lines from one that adds or removes a line.
			int lineCount;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				lineCount = lines().length;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String[] texts = lines();
				currentLine = lineOf(textField.getSelectionStart());
				// Every page stays built, so that each line has its card when the GIF is saved.
				pager.setOffscreenPageLimit(texts.length);
				// With the same count, only the current page changes. Otherwise later pages shift,
				// as when a newline typed inside "ab" makes two lines, so all pages are rebuilt.
				if (texts.length == lineCount) {
					adapter.showSelected(texts, currentLine);
				} else {
					adapter.showAll(texts, currentLine);
				}
			}
		});
		((ViewGroup) findViewById(R.id.editor)).addView(textField, 0, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

		findViewById(R.id.camera).setOnClickListener(this);
		findViewById(R.id.export).setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		// A non-null transaction marks a WeChat request; an ordinary launcher intent leaves
		// wxRequest null.
		if (extras != null && new GetMessageFromWX.Req(extras).transaction != null) {
			wxRequest = extras;
		}
	}

	String[] lines() {
		// The -1 limit keeps trailing empty strings, so "a" followed by a newline gives two lines
		// and a just-typed newline gets its own page; empty text gives one empty line.
		return textField.getText().toString().split("\n", -1);
	}

	int lineOf(int offset) {
		String before = textField.getText().toString().substring(0, Math.max(offset, 0));
		return before.length() - before.replace("\n", "").length();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.export) {
			adapter.exportGif();
		} else if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_PHOTO);
		} else {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_PHOTO);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the camera permission is asked for, so the first result decides; a denial leaves
		// the editor unchanged.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startActivityForResult(new Intent(this, CameraActivity.class), REQUEST_PHOTO);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK) {
			// The photo's path becomes a new last line, whose page shows the photo.
			textField.append((textField.length() == 0 ? "" : "\n") + data.getStringExtra(CameraActivity.EXTRA_PATH));
			// Putting the cursor at the end makes the new line current, so its page is the one
			// shown.
			textField.setSelection(textField.length());
		}
	}

	@Override
	public void onTextColorSelected(int color) {
		adapter.setCurrentTextColor(color);
	}

	@Override
	public void onBgColorSelected(int color) {
		adapter.setCurrentBgColor(color);
	}

	@Override
	public void onSaved(final String path) {
		// Called on the thread that wrote the GIF.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showShareMenu(path);
			}
		});
	}

	void showShareMenu(final String path) {
		final Dialog dialog = new Dialog(this);
		BannerView banner = new BannerView(this);
		banner.setBannerImage(R.drawable.banner);
		banner.setOptions(getResources().getStringArray(R.array.share_options));
		banner.setOnItemClickListener(new ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				share(position, path);
				dialog.dismiss();
			}
		});
		dialog.setContentView(banner);
		dialog.show();
	}

	/**
	 * position is that of the option in the array share_options.
	 */
	void share(int position, String path) {
		String url = getString(R.string.page_url);
		// Options 0 and 1 send the GIF file; options 2 to 4 share the page_url link, and 2 and 3
		// differ only in the flag passed to shareWebpage.
		switch (position) {
		case 0:
			if (wxRequest != null) {
				WeChatShare.getInstance().respondEmoji(path, wxRequest);
			} else {
				WeChatShare.getInstance().shareEmoji(path);
			}
			break;
		case 1:
			QQShare.getInstance().shareImage(this, path);
			break;
		case 2:
			WeChatShare.getInstance().shareWebpage(url, false);
			break;
		case 3:
			WeChatShare.getInstance().shareWebpage(url, true);
			break;
		case 4:
			QQShare.getInstance().shareWebpage(this, url);
			break;
		}
	}
}
