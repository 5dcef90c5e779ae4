/*
 * Binds a list of map rows to travel_agricola_item views, reusing each inflated view through a
 * ViewHolder stored as its tag. Each getView writes the row's text, image and hidden id and
 * coordinates, then sets fresh listeners so they refer to the row now shown. The phone text opens
 * the dialer, the go text opens IgoActivity, and the checkbox saves its state back into the row
 * map. The comment text puts the row's id in WebApp.GUID and swaps a FragmentTravelComment into
 * the enclosing container through the FragmentManager passed in.
 */
package com.cyvato.huairouapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.IgoActivity;
import com.cyvato.huairouapp.fragment.FragmentTravelComment;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows come from maps holding "guid", "title", "image" (a picture URL), "tel", "lng" and "lat".
 * Each row wires dial, route, favourite and comment actions.
 */
public class AgricolaAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context;
	private FragmentManager mFragmentManager;
	/**
	 * The caller's list itself is held, not a copy; getView also writes a "fav" entry into its
	 * maps.
	 */
	private ArrayList<HashMap<String, Object>> list;

	public AgricolaAdapter(ArrayList<HashMap<String, Object>> list,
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
		// The position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	/**
	 * Caches the lookups for reused views; the guid, lng and lat views are not cached and are
	 * looked up on every bind.
	 */
	final class ViewHolder {
		TextView mTitle;
		ImageView mImage;
		TextView mTravelAgricolaTel;
		TextView mTravelAgricolaGo;
		CheckBox mFav;
		TextView mTravelAgricolaComment;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A view is inflated only when the list has none to recycle, and its holder is kept in the
		// tag for later binds.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.travel_agricola_item, null);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.travel_agricola_name);
			holder.mTravelAgricolaTel = (TextView) convertView
					.findViewById(R.id.travel_agricola_tel);
			holder.mTravelAgricolaGo = (TextView) convertView
					.findViewById(R.id.travel_agricola_go);

			holder.mImage = (ImageView) convertView
					.findViewById(R.id.agricola_image);

			holder.mFav = (CheckBox) convertView
					.findViewById(R.id.travel_agricola_fav);

			holder.mTravelAgricolaComment = (TextView) convertView
					.findViewById(R.id.travel_agricola_comment);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// "title" is read through toString, so it must be present; the other values are cast to
		// String, so each must be a String or absent.
		holder.mTitle.setText(list.get(position).get("title").toString());
		ImageLoader.getInstance().displayImage((String) list.get(position).get("image"), holder.mImage);
		final String guid = (String) list.get(position).get("guid");
		((TextView) convertView.findViewById(R.id.travel_agricola_guid)).setText(guid);
		((TextView) convertView.findViewById(R.id.travel_agricola_lot)).setText((String) list.get(position).get("lng"));
		((TextView) convertView.findViewById(R.id.travel_agricola_lat)).setText((String) list.get(position).get("lat"));
		holder.mTravelAgricolaTel.setText((String) list.get(position).get("tel"));

		// The number comes from the text shown in the row view.
		final String tel = holder.mTravelAgricolaTel.getText().toString();

		holder.mTravelAgricolaTel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialer with the number filled in and does not place
				// the call. FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity
				// context.
				Intent intent = new Intent(android.content.Intent.ACTION_DIAL,
						Uri.parse("tel:" + tel));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			}
		});

		holder.mTravelAgricolaGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, IgoActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(in);
			}
		});
		// The final local lets the listener read the box state after the click has toggled it; the
		// state is kept in the row's map, so a recycled view shows its own row's.
		final CheckBox cBox = holder.mFav;
		// A missing "fav" entry reads as null and Boolean.TRUE.equals gives false, so a row starts
		// unchecked.
		cBox.setChecked(Boolean.TRUE.equals(list.get(position).get("fav")));
		holder.mFav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				list.get(position).put("fav", cBox.isChecked());
				// The toast reports the state just stored: checked shows the saved message,
				// unchecked the removed one.
				if (cBox.isChecked()) {
					Toast.makeText(context, "收藏成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "取消收藏", Toast.LENGTH_LONG).show();
				}
			}
		});

		// A view keeps one click listener, so this one replaces the go listener set above; both
		// start IgoActivity.
		holder.mTravelAgricolaGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(context, IgoActivity.class);
				in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(in);
			}
		});

		holder.mTravelAgricolaComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reports of this row's item open in the container that holds the list:
				// service_fram (life services) or travel_framelayout (travel).
				WebApp.GUID = guid;
				View frame = v;
				// The walk only stops at one of the two ids, so the row must sit inside
				// service_fram or travel_framelayout.
				while (frame.getId() != R.id.service_fram && frame.getId() != R.id.travel_framelayout) {
					frame = (View) frame.getParent();
				}
				replace(frame.getId(), new FragmentTravelComment());

			}
		});

		return convertView;
	}

	/**
	 * The old fragment goes onto the back stack, so Back brings the list back; commit schedules
	 * the swap instead of running it at once.
	 */
	protected void replace(int containerId, Fragment fragment) {
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		mFragmentTransaction.replace(containerId, fragment).addToBackStack(
				null).commit();
	}
}
