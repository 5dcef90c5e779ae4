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

import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.IgoActivity;
import com.cyvato.huairouapp.fragment.FragmentTravelComment;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows come from maps holding "title" and an Integer "image". Each row wires dial, route,
 * favourite and comment actions.
 */
public class AgricolaAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private Context context;
	private FragmentManager mFragmentManager;
	private ArrayList<HashMap<String, Object>> list;

	public AgricolaAdapter(ArrayList<HashMap<String, Object>> list,
			Context application, FragmentManager mFragmentManager) {
		super();
		this.context = application;
		// The list is kept by reference. Changes to it appear only after notifyDataSetChanged.
		this.list = list;
		this.mFragmentManager = mFragmentManager;
		inflater = LayoutInflater.from(application);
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
		TextView mTitle;
		ImageView mImage;
		TextView mTravelAgricolaTel;
		TextView mTravelAgricolaGo;
		CheckBox mFav;
		TextView mTravelAgricolaComment;

	}

	/**
	 * Rows are recycled through ViewHolder. Listeners are set again on every call so a reused row
	 * never keeps the handlers of an earlier position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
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

		holder.mTitle.setText(list.get(position).get("title").toString());
		// "image" must hold an Integer resource id. Another type throws ClassCastException, and a
		// missing key throws when unboxed.
		holder.mImage.setImageResource((Integer) list.get(position).get("image"));

		// The number comes from the text already shown in the row view, not from the list map.
		final String tel = holder.mTravelAgricolaTel.getText().toString();

		holder.mTravelAgricolaTel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(android.content.Intent.ACTION_DIAL,
						Uri.parse("tel:" + tel));
				// NEW_TASK is added because the context may not be an Activity.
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
		// The final local lets the listener read the box state after the click has toggled it.
		final CheckBox cBox = holder.mFav;
		holder.mFav.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cBox.isChecked()) {
					Toast.makeText(context, "收藏成功", Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(context, "取消收藏", Toast.LENGTH_LONG).show();
				}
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

		holder.mTravelAgricolaComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The hosting layout must contain service_fram. Each tap creates a new fragment.
				replace(R.id.service_fram, new FragmentTravelComment());

			}
		});

		return convertView;
	}

	/**
	 * The transaction goes on the back stack, so Back returns to the list. commit runs
	 * asynchronously and throws if called after the host has saved its state.
	 */
	protected void replace(int service_fram, Fragment fragment) {
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		mFragmentTransaction.replace(service_fram, fragment).addToBackStack(
				null).commit();
	}
}
