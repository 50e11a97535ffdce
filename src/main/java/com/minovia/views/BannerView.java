/*
 * Shows a banner image above a list of text options, both inflated from a layout into this
 * LinearLayout. The option rows and click handling live in OptionAdapter, which reads this view's
 * context and item listener fields directly.
 */
package com.minovia.views;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.minovia.R;

public class BannerView extends LinearLayout {
	Context context;
	ListView listView;
	ImageView bannerImage;	
	OptionAdapter adapter;
	ItemClickListener itemClickListener;
	
	public BannerView(Context context) {
		this(context, null);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		adapter = new OptionAdapter(this);
		
		View root = LayoutInflater.from(context).inflate(R.layout.banner, this, true);
		listView = (ListView) root.findViewById(R.id.options_list);
		listView.setAdapter(adapter);
		
		bannerImage = (ImageView) root.findViewById(R.id.banner_image);
	}
	
	/**
	 * Decodes only the image bounds, not the pixels, and sets the height from the current layout
	 * width to keep the aspect ratio: width 720 with a 1080 by 540 image gives 720 * 540 / 1080 =
	 * 360. The layout width must already be a pixel size.
	 */
	public void setBannerImage(int resId) {
		bannerImage.setImageResource(resId);
		
		ViewGroup.LayoutParams bannerParams = bannerImage.getLayoutParams();
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, o);
		
		int scale = bannerParams.width * o.outHeight / o.outWidth;
		bannerParams.height = scale;
		bannerImage.setLayoutParams(bannerParams);
	}
	public void setOptions(String[] options) {
		adapter.setOptions(options);
	}
	
	public void setOnItemClickListener(ItemClickListener listener) {
		this.itemClickListener = listener;
	}
}
