/*
 * Neighbor and favorites page. The layout is inflated once per view, and every resume builds a
 * fresh WebApp on the host activity to load the list again.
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
 * 我的邻居 / 我的收藏: the list neighbor_list (rows interflow_neighbor_item).
 * Loaded on each resume, so that it fills once a logged-out user comes back from logging in.
 */
public class FragmentInterFlowNeighbor extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout_ settings are dropped.
		return inflater.inflate(R.layout.interflow_neighbor, null);
	}

	@Override
	public void onResume() {
		super.onResume();
		new WebApp(getActivity()).Neighbor();
	}
}
