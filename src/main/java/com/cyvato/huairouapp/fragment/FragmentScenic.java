/*
 * Scenic-spot tab. On view creation it first hands the host activity and its fragment manager to a
 * new WebApp and calls Scenic, then returns the inflated travel_scenic layout.
 */
package com.cyvato.huairouapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.WebApp;
import com.cyvato.huairouapp.R;

/**
 * 景区 (travel tab 1): WebApp.Scenic lists the scenic spots in travel_scroll through ScenicAdapter.
 */
public class FragmentScenic extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		new WebApp(getActivity(), getFragmentManager()).Scenic();
		return inflater.inflate(R.layout.travel_scenic, null);
	}
}
