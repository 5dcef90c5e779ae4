/*
 * Tabbed holder for three friend-interflow lists: newest, replies and themes. Each onCreateView
 * creates fresh instances of the three child fragments and shows the newest list in
 * travel_friends_layout. The radio group then swaps the content of that container. All of these
 * transactions go through the child fragment manager, which initView stores for replace to use.
 */
package com.cyvato.huairouapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.cyvato.huairouapp.R;

public class FragmentTravelFriends extends Fragment {
	private static Activity Main;
	private View mView;
	private RadioGroup mRadioGroup;
	private Fragment mFragmentTravelFriendsNew, mFragmentTravelFriendsReply,
			mFragmentTravelFriendsTheme;
	private FragmentManager mFragmentManager;

	@Override
	public void onAttach(Activity main) {
		super.onAttach(main);
		Main = main;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.travel_friends_interflow, null);
		initFragment();
		initView();
		return mView;
	}

	private void initFragment() {
		mFragmentTravelFriendsNew = new FragmentTravelFriendsNew();
		mFragmentTravelFriendsReply = new FragmentTravelFriendsReply();
		mFragmentTravelFriendsTheme = new FragmentTravelFriendsTheme();
	}

	private void initView() {
		mRadioGroup = (RadioGroup) mView.findViewById(R.id.friend_interflow);
		// A child manager ties the nested lists to this fragment's lifecycle and looks up
		// travel_friends_layout inside this fragment's own view.
		mFragmentManager = getChildFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();

		// This uses add with no check, and initFragment has just built new instances, so each view
		// creation adds a fresh "new" list.
		mFragmentTransaction.add(R.id.travel_friends_layout,
				mFragmentTravelFriendsNew);
		mFragmentTransaction.commit();
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.update_new:
							replace(R.id.travel_friends_layout,
									mFragmentTravelFriendsNew);
							break;
						case R.id.update_reply:
							replace(R.id.travel_friends_layout,
									mFragmentTravelFriendsReply);
							break;
						case R.id.a_theme:
							replace(R.id.travel_friends_layout,
									mFragmentTravelFriendsTheme);
							break;
						}
					}

				});
	}

	/**
	 * Swaps the container's content without a back stack entry, so Back leaves this screen instead
	 * of stepping through earlier tabs.
	 */
	private void replace(int travel_friends_layout, Fragment fragment) {
		FragmentTransaction tf = mFragmentManager.beginTransaction();
		tf.replace(travel_friends_layout, fragment);
		tf.commit();
	}
}
