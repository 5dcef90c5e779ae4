/*
 * Hosts four travel sub-pages in one container and switches between them with a radio group.
 * onCreateView inflates the layout, then builds the reusable child fragments, and only then wires
 * the view, because the first transaction and the listener both use those instances. The scenic
 * page is placed in travel_framelayout first. Each later radio change swaps the container's
 * content through replace.
 */
package com.cyvato.huairouapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.cyvato.huairouapp.R;

public class FragmentTravel extends Fragment {
	private View mView;
	private RadioGroup mRadioGroup;
	private FragmentManager mFragmentManager;
	private Fragment mFragmentScenic, mFragmentAgricola, mFragmentSpecialty,
			mFragmentTravel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.travel_huairou, null);
		initFragment();
		initView();
		return mView;
	}

	private void initFragment() {
		mFragmentScenic = new FragmentScenic();
		mFragmentAgricola = new FragmentAgricola();
		mFragmentSpecialty = new FragmentSpecialty();
		mFragmentTravel = new FragmentTravelFriends();
	}

	private void initView() {

		mRadioGroup = (RadioGroup) mView.findViewById(R.id.travelRadioGroup);
		// This is the manager that holds this fragment itself, not a child manager, so these
		// sub-pages are added at the same level as FragmentTravel.
		mFragmentManager = getFragmentManager();
		FragmentTransaction fragmentTransaction = mFragmentManager
				.beginTransaction();
		// A transaction that was just begun holds no operations, so this check passes and the
		// scenic page is added every time the view is created.
		if (fragmentTransaction.isEmpty()) {
			fragmentTransaction.add(R.id.travel_framelayout, mFragmentScenic);
		}

		fragmentTransaction.commit();

		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.travelradioBtn1:
							replace(R.id.travel_framelayout, mFragmentScenic);
							break;
						case R.id.travelradioBtn2:
							replace(R.id.travel_framelayout, mFragmentAgricola);
							break;
						case R.id.travelradioBtn3:
							replace(R.id.travel_framelayout, mFragmentSpecialty);
							break;
						case R.id.travelradioBtn4:
							// This tab builds a new LvyouInterFlow on each selection. The other
							// tabs reuse the instances made in initFragment.
							replace(R.id.travel_framelayout, new LvyouInterFlow());
							break;
						}
					}
				});
	}
	
	public void onResume() {
		super.onResume();
		
	}

	/**
	 * Replace removes whatever is in the container and adds the given fragment. There is no back
	 * stack entry, so Back does not return to the previous tab.
	 */
	private void replace(int number, Fragment fragment) {
		FragmentTransaction fragmentTransaction = mFragmentManager
				.beginTransaction();
		fragmentTransaction.replace(number, fragment);
		fragmentTransaction.commit();
	}
}
