/*
 * Adapts a list of string maps into travel-friend rows, one per map in list order. getView
 * recycles a row when it is handed one and always rewrites title, content and time, so reused rows
 * carry no stale text.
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
 * Travel-friend rows (travelfriends_new_item) from maps with "title", "content" and "time".
 */
public class FriendsNewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * This is the caller's list itself, not a copy, so later edits to it are read on the next
	 * getCount or getView.
	 */
	private ArrayList<HashMap<String, String>> list;

	public FriendsNewAdapter(ArrayList<HashMap<String, String>> list, Context context) {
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
		// Ids are just positions; for example, the third row has id 2.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.travelfriends_new_item, null);
		}
		HashMap<String, String> map = list.get(position);
		((TextView) convertView.findViewById(R.id.friend_new_title)).setText(map.get("title"));
		((TextView) convertView.findViewById(R.id.friend_new_content)).setText(map.get("content"));
		((TextView) convertView.findViewById(R.id.friend_new_time)).setText(map.get("time"));
		return convertView;
	}
}
