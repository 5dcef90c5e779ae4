/*
 * Binds a list of string maps to comment rows, one row per map in list order. getView reuses a
 * recycled row when it is given one and rewrites all three texts on every call, so a reused row
 * never keeps another comment's values.
 */
package com.cyvato.huairouapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvato.huairouapp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Comment rows (activity_comment_item) from maps with "name", "time" and "content".
 */
public class CommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so getCount and getView always read the caller's current
	 * list.
	 */
	private ArrayList<HashMap<String, String>> list;

	public CommentAdapter(ArrayList<HashMap<String, String>> list, Context context) {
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
		// The position doubles as the id, so ids shift when rows are inserted or removed; for
		// example, the third row always has id 2.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_comment_item, null);
		}
		HashMap<String, String> map = list.get(position);
		((TextView) convertView.findViewById(R.id.user_name)).setText(map.get("name"));
		((TextView) convertView.findViewById(R.id.user_time)).setText(map.get("time"));
		((TextView) convertView.findViewById(R.id.user_comment)).setText(map.get("content"));
		return convertView;
	}
}
