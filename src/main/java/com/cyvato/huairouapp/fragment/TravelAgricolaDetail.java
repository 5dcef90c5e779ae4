package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvato.huairouapp.R;

/**
 * The 农家乐 of a clicked travel_agricola_item row (activity_travel_agricoladetail); its guid is
 * the text of the row's travel_agricola_guid.
 */
@SuppressLint("ValidFragment")
public class TravelAgricolaDetail extends Fragment {
	private TextView GUIDView;

	public TravelAgricolaDetail() {
		super();
	}

	public TravelAgricolaDetail(View row) {
		if (row != null) {
			this.GUIDView = (TextView) row.findViewById(R.id.travel_agricola_guid);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_travel_agricoladetail, null);
	}
}
