/*
 * Binds rows of string maps holding "title" and "tell" to speedy_tell_fragment_item views, reusing
 * each view through a ViewHolder tag. The row icon alternates by position.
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
import com.cyvato.huairouapp.bean.SpeedyTellBean;

import java.util.ArrayList;
import java.util.HashMap;

public class SpeedyTellAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context;
	private ArrayList<HashMap<String, String>> mList;
	/**
	 * Replaced on every getView call, so it holds only the number of the row bound last.
	 */
	private SpeedyTellBean mBean;

	public SpeedyTellAdapter(ArrayList<HashMap<String, String>> mList,
			Context mContext) {
		super();
		this.context = mContext;
		this.mList = mList;
		inflater = LayoutInflater.from(mContext);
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
		return position;
	}

	final class ViewHolder {
		TextView mTextView;
		TextView mTell;
		ImageView mImageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.speedy_tell_fragment_item,
					null);
			holder.mTextView = (TextView) convertView
					.findViewById(R.id.speedy_tell_name);
			holder.mTell = (TextView) convertView
					.findViewById(R.id.speedy_tell_tel);
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.speedy_tell_img);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A new bean is made for each bind; this class does not read it again.
		mBean = new SpeedyTellBean();
		// Both values go through toString, so every row must hold "title" and "tell".
		holder.mTextView.setText(mList.get(position).get("title").toString());
		holder.mTell.setText(mList.get(position).get("tell").toString());
		mBean.setmSpeedyTellTel(mList.get(position).get("tell").toString());

		// Even positions (0, 2, 4) get app_tell2 and odd ones get app_tell1. Both branches set the
		// icon, so a recycled view never keeps the icon of its previous row.
		if (position % 2 == 0) {
			holder.mImageView.setBackgroundResource(R.drawable.app_tell2);
		} else {
			holder.mImageView.setBackgroundResource(R.drawable.app_tell1);
		}
		return convertView;
	}
}
