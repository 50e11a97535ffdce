package com.minovia.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minovia.R;

/**
 * Lists option strings as rows for BannerView and forwards a tap on a row, as its position, to the
 * banner's item listener. Five built-in strings are shown until setOptions replaces them.
 */
class OptionAdapter extends BaseAdapter implements View.OnClickListener {
	private String[] options = {"建议性调戏～", "五星好评快来嘛", "第一次小鸡动？", "邀请小伙伴", "小的退下" };
	final BannerView banner;

	OptionAdapter(BannerView banner) {
		super();
		this.banner = banner;
	}

	public void setOptions(String[] options) {
		this.options = options;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return options.length;
	}

	@Override
	public Object getItem(int position) {
		return options[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Always inflates a new row and ignores convertView; the position tag lets onClick tell
		// which row was tapped.
		convertView = LayoutInflater.from(banner.context).inflate(
				R.layout.option, parent, false);
		convertView.setTag(position);
		TextView option = (TextView) convertView;
		option.setText(options[position]);
		option.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		if (banner.itemClickListener != null) {
			// Unboxes the Integer position tag set in getView.
			int position = (Integer) v.getTag();
			banner.itemClickListener.onItemClick(position);
		}
	}
}
