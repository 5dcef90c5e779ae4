/*
 * Turns a list of object maps into news rows, each with a title, a picture and a hidden guid. The
 * texts are set directly, while the picture is handed to the shared Universal Image Loader
 * instance, which loads it into the row's ImageView.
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * News rows (news_husbandman_item) from maps with "title", "image" (a picture URL) and "guid",
 * kept in the row's hidden community_guid for NewsDetailsFragment.
 */
public class HusbandmanAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> list;

	public HusbandmanAdapter(ArrayList<HashMap<String, Object>> list, Context context) {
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
			convertView = inflater.inflate(R.layout.news_husbandman_item, null);
		}
		// Values are cast to String, so a non-String value under "title" or "guid" throws
		// ClassCastException. Both texts are rebound on every call, so a recycled row never keeps
		// another item's guid.
		HashMap<String, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.husbandmanText)).setText((String) map.get("title"));
		((TextView) convertView.findViewById(R.id.community_guid)).setText((String) map.get("guid"));
		// This is called on every bind, so a reused ImageView is pointed at this row's URL. The
		// loader must be initialized before the first row is drawn.
		ImageLoader.getInstance().displayImage((String) map.get("image"),
				(ImageView) convertView.findViewById(R.id.husbandmanImage));
		return convertView;
	}
}
