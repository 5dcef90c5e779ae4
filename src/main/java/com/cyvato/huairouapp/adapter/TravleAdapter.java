/*
 * Shows review rows from a list of object maps, one per map in list order. Each bind reuses a
 * recycled row if one is given and sets all four texts from the map.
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
 * Review rows (travel_report_item) from maps with "title", "content", "name" and "time".
 */
public class TravleAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Values are Objects, but every one read here is cast to String. For example, an Integer
	 * stored under "time" throws ClassCastException when its row is drawn.
	 */
	private ArrayList<HashMap<String, Object>> list;

	public TravleAdapter(ArrayList<HashMap<String, Object>> list, Context context) {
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
		// Returns the position as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.travel_report_item, null);
		}
		HashMap<String, Object> map = list.get(position);
		((TextView) convertView.findViewById(R.id.service_merchant)).setText((String) map.get("title"));
		((TextView) convertView.findViewById(R.id.service_comment)).setText((String) map.get("content"));
		((TextView) convertView.findViewById(R.id.service_name)).setText((String) map.get("name"));
		((TextView) convertView.findViewById(R.id.service_time)).setText((String) map.get("time"));
		return convertView;
	}
}
