/*
 * A Gallery adapter that reports Integer.MAX_VALUE items and builds a full-size ImageView for each
 * one, cycling through three drawables by position.
 */
package com.cyvato.huairouapp.imageswitch;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.cyvato.huairouapp.R;

/**
 * 三张广告图循环显示：数量很大，第 position 项显示 position % 3 张图。
 */
@SuppressWarnings("deprecation")
public class ImageAdapter extends BaseAdapter {

	private static final int[] IMAGES = { R.drawable.image1, R.drawable.image2,
			R.drawable.image3 };
	private Context context;

	public ImageAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		// Scrolling effectively has no end; item and id are simply the position itself.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every call creates a new ImageView.
		ImageView imageView = new ImageView(context);
		// For example, position 7 gives 7 % 3 = 1, which is image2.
		imageView.setImageResource(IMAGES[position % 3]);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return imageView;
	}
}
