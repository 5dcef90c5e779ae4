/*
 * Inflates a fresh service_merchant page each time, then has ServiceMerchant load the merchants
 * through a WebApp built on the activity saved at attach time.
 */
package com.cyvato.huairouapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.WebApp;
import com.cyvato.huairouapp.R;

/**
 * ServiceDetail's merchant tab: the list service_merchant_list (rows service_merchant_item).
 */
public class FragmentServiceMerchant extends Fragment {

	/**
	 * Static, so every instance of this fragment shares the activity from the most recent attach.
	 */
	private static Activity Main;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Main = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.service_merchant, null);
		// onAttach always runs before onCreateView, so Main is already set here.
		new WebApp(Main).ServiceMerchant();
		return view;
	}
}
