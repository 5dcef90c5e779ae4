/*
 * Inflates interflow_interaction anew on every onCreateView and then starts
 * WebApp.InterFlowInteraction on the hosting activity, which loads the topics.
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
 * 交流互动 tab: the topic list interflow_list (rows interflow_interaction_item).
 */
public class InterFlowInteraction extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.interflow_interaction, null);
		// Starts after inflating and before the view is returned to the fragment manager.
		new WebApp(getActivity()).InterFlowInteraction();
		return view;
	}
}
