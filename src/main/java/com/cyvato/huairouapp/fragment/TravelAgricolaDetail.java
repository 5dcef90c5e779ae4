/*
 * Shows one 农家乐. The constructor keeps the clicked row's guid TextView, and onCreateView wires
 * four views to onClick before passing that TextView to AgricolaDetail. onClick then dials the
 * shown phone number, opens IgoActivity, shows a toast, or swaps in FragmentTravelComment on the
 * back stack.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.IgoActivity;

/**
 * The 农家乐 of a clicked travel_agricola_item row (activity_travel_agricoladetail); its guid is
 * the text of the row's travel_agricola_guid. WebApp.AgricolaDetail loads it and makes it GUID and
 * the place 我去 leads to.
 */
@SuppressLint("ValidFragment")
public class TravelAgricolaDetail extends Fragment implements View.OnClickListener {
	/**
	 * GUIDView belongs to the list row, not to this page; mTel is this page's phone field, whose
	 * text onClick dials.
	 */
	private TextView GUIDView, mTel;

	public TravelAgricolaDetail() {
		super();
	}

	/**
	 * Keeps the row's TextView itself rather than its text; without a row, AgricolaDetail receives
	 * null.
	 */
	public TravelAgricolaDetail(View row) {
		if (row != null) {
			this.GUIDView = (TextView) row.findViewById(R.id.travel_agricola_guid);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_travel_agricoladetail, null);
		mTel = (TextView) view.findViewById(R.id.travel_agricola_tellphone);
		mTel.setOnClickListener(this);
		view.findViewById(R.id.travel_agricola_igo).setOnClickListener(this);
		view.findViewById(R.id.travel_agricola_favr).setOnClickListener(this);
		view.findViewById(R.id.travel_agricola_comm).setOnClickListener(this);
		new WebApp(getActivity()).AgricolaDetail(GUIDView);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.travel_agricola_tellphone:
			// Dials whatever mTel shows when it is tapped, e.g. a shown 12345 becomes tel:12345;
			// ACTION_DIAL opens the dialer without placing the call.
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
					+ mTel.getText())));
			break;
		case R.id.travel_agricola_igo:
			startActivity(new Intent(getActivity(), IgoActivity.class));
			break;
		case R.id.travel_agricola_favr:
			Toast.makeText(getActivity(), "收藏成功", Toast.LENGTH_LONG).show();
			break;
		case R.id.travel_agricola_comm:
			getFragmentManager().beginTransaction()
					.replace(R.id.main_newscontent, new FragmentTravelComment())
					.addToBackStack(null).commit();
			break;
		}
	}
}
