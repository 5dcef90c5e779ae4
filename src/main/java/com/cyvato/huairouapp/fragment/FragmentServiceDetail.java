/*
 * Inflates the service_detail page on the first onCreateView and hands the same view back on every
 * later call.
 */
package com.cyvato.huairouapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvato.huairouapp.R;

/**
 * ServiceDetail's detail tab: the service's picture, name, price, phone, address and introduction.
 */
public class FragmentServiceDetail extends Fragment {

	/** Kept, so that what the server bound into it shows again when the page comes back. */
	private View mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Null only before the first call, because nothing in this class ever clears mView.
		if (mView == null) {
			mView = inflater.inflate(R.layout.service_detail, null);
		}
		return mView;
	}
}
