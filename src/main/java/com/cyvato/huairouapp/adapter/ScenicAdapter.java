/*
 * Binds scenic-spot map rows to travel_scenic_item views, reusing each view through a ViewHolder
 * tag, and writes the title, the image and the row's id and coordinates into it. Every bind sets
 * new listeners that capture this row's id and a "lng,lat" string. The near and comment actions
 * put the id in WebApp.GUID, then swap a fragment into travel_framelayout with a back-stack entry.
 * The line action stores the coordinates in MyApplication.intentMap before starting IgoActivity.
 */
package com.cyvato.huairouapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.IgoActivity;
import com.cyvato.huairouapp.fragment.FragmentScenicNear;
import com.cyvato.huairouapp.fragment.FragmentTravelComment;
import com.cyvato.huairouapp.main.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows come from maps with "guid", "title", "image" (a picture URL), "lng" and "lat". Near and
 * comment open fragments in travel_framelayout for the row's spot, and line opens IgoActivity.
 */
public class ScenicAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context;
	private FragmentManager mFragmentManager;
	private ArrayList<HashMap<String, Object>> list;

	public ScenicAdapter(ArrayList<HashMap<String, Object>> list,
			Context context, FragmentManager mFragmentManager) {
		super();
		this.context = context;
		this.list = list;
		this.mFragmentManager = mFragmentManager;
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

	final class ViewHolder {
		/**
		 * mGuid, mLot and mLat keep the row's id and coordinates as text in the row view.
		 */
		TextView mTitle, mGuid, mLot, mLat;
		LinearLayout mNear;
		LinearLayout mLine;
		LinearLayout mComment;
		LinearLayout mFavorite;
		ImageView mImageView;
		RelativeLayout mScenicLayout;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.travel_scenic_item, null);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.travel_scenic_address_name);
			holder.mNear = (LinearLayout) convertView
					.findViewById(R.id.travel_scenic_address_near);
			holder.mLine = (LinearLayout) convertView
					.findViewById(R.id.travel_scenic_address_line);
			holder.mComment = (LinearLayout) convertView
					.findViewById(R.id.travel_scenic_address_comment);
			holder.mFavorite = (LinearLayout) convertView
					.findViewById(R.id.travel_scenic_address_favorite);
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.travel_scenic_imageview);
			holder.mGuid = (TextView) convertView.findViewById(R.id.travel_scenic_guid);
			holder.mLot = (TextView) convertView.findViewById(R.id.travel_scenic_lot);
			holder.mLat = (TextView) convertView.findViewById(R.id.travel_scenic_lat);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// title, guid, lng and lat go through toString and must be present; image is only cast, so
		// a null URL reaches the loader.
		holder.mTitle.setText(list.get(position).get("title").toString());
		ImageLoader.getInstance().displayImage((String) list.get(position).get(
				"image"), holder.mImageView);
		final String guid = list.get(position).get("guid").toString();
		// For example lng 116.63 and lat 40.32 give "116.63,40.32".
		final String place = list.get(position).get("lng") + ","
				+ list.get(position).get("lat");
		holder.mGuid.setText(guid);
		holder.mLot.setText(list.get(position).get("lng").toString());
		holder.mLat.setText(list.get(position).get("lat").toString());

		holder.mNear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The static field is set before the transaction, so it already holds this row's
				// id when the new fragment starts.
				WebApp.GUID = guid;
				replace(R.id.travel_framelayout, new FragmentScenicNear());
			}
		});

		holder.mLine.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// intentMap is written before startActivity, so the new activity can find the
				// coordinates once it starts.
				MyApplication.getInstance().intentMap = place;
				Intent in = new Intent(context, IgoActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(in);
			}
		});
		holder.mComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WebApp.GUID = guid;
				replace(R.id.travel_framelayout, new FragmentTravelComment());
			}
		});
		holder.mFavorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// No favourite state is kept; the tap only shows the saved message.
				Toast.makeText(context, "收藏成功", Toast.LENGTH_LONG).show();
			}
		});

		return convertView;
	}

	/**
	 * Despite the parameter name, any container id works; the replaced fragment goes onto the back
	 * stack.
	 */
	protected void replace(int travel_framelayout, Fragment fragment) {
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		mFragmentTransaction.replace(travel_framelayout, fragment)
				.addToBackStack(null).commit();
	}
}
