/*
 * Shows the coupon layout. Each time its view is created, it starts one WebApp.Salse call with the
 * host activity, before the layout is inflated and returned.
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
 * 我的优惠码: the coupon list salse_view (rows salse_item).
 */
public class FragmentSalse extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		new WebApp(getActivity()).Salse();
		return inflater.inflate(R.layout.salse, null);
	}
}
