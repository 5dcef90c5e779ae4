/*
 * Calls WebApp.UserMessage with 23 for the hosting activity, then returns a freshly inflated
 * user_center_list.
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
 * 给我的留言: the list user_listview (rows user_center_item).
 */
public class UserShopMessageFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The request starts before inflating; only the number passed differs from the other
		// message pages.
		new WebApp(getActivity()).UserMessage(23);
		return inflater.inflate(R.layout.user_center_list, null);
	}
}
