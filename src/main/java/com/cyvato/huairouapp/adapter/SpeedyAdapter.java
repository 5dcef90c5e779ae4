/*
 * Builds icon-and-label grid cells from a list of object maps, one cell per map. It reuses
 * recycled cells and resets both the image and the label every time.
 */
package com.cyvato.huairouapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvato.huairouapp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid cells (speedy_fragment_item) from maps with "title" and "image" (an Integer drawable id).
 */
public class SpeedyAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Each map must hold an Integer under "image" and a String under "title".
	 */
	private ArrayList<HashMap<String, Object>> list;

	public SpeedyAdapter(ArrayList<HashMap<String, Object>> list, Context context) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.speedy_fragment_item, null);
		}
		// The "image" Integer is unboxed for setImageResource, so a missing key throws
		// NullPointerException and a non-Integer value throws ClassCastException.
		HashMap<String, Object> map = list.get(position);
		((ImageView) convertView.findViewById(R.id.speedy_image))
				.setImageResource((Integer) map.get("image"));
		((TextView) convertView.findViewById(R.id.speedy_text)).setText((String) map.get("title"));
		return convertView;
	}
}
