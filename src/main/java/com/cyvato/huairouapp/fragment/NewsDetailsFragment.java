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
 * The article of a clicked news row (activity_newsdetails); its guid is the text of the row's
 * community_guid.
 */
@SuppressLint("ValidFragment")
public class NewsDetailsFragment extends Fragment {
	private TextView GUIDView;

	public NewsDetailsFragment() {
		super();
	}

	public NewsDetailsFragment(View row) {
		if (row != null) {
			this.GUIDView = (TextView) row.findViewById(R.id.community_guid);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_newsdetails, null);
	}
}
