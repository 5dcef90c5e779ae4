/*
 * Binds a list of MyListItem entries to a spinner or list, with each row inflated from
 * R.layout.item showing the entry's name and pcode. The adapter holds the caller's list by
 * reference, so count, items and rows always reflect that list as it stands.
 */
package com.cyvato.huairouapp.streetdb;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvato.huairouapp.R;

import java.util.List;

/**
 * 下拉框(Spinner)的适配器, 每行显示名称
 */
public class MyAdapter extends BaseAdapter {

	private Context mContext;
	private List<MyListItem> mList;

	public MyAdapter(Context context, List<MyListItem> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids follow the list order rather than the
		// entries.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled: a view is inflated, unattached to parent, only when none is offered,
		// and otherwise the old view's two text fields are overwritten.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item, parent, false);
		}
		MyListItem item = mList.get(position);
		((TextView) convertView.findViewById(R.id.textViewName)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.textViewPcde)).setText(item.getPcode());
		return convertView;
	}
}
