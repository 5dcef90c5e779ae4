/*
 * Shows the travelfriends_theme layout, inflated anew on every onCreateView, with no data loading
 * or listeners of its own.
 */
package com.cyvato.huairouapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvato.huairouapp.R;

/**
 * 旅友互动 theme tab.
 */
public class FragmentTravelFriendsTheme extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.travelfriends_theme, null);
	}
}
