/*
 * Inflates the surroundings layout and places one FragmentNearAgricola inside it through the child
 * fragment manager.
 */
package com.cyvato.huairouapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvato.huairouapp.R;

/**
 * 景区周边 of the scenic spot WebApp.GUID (activity_scenic_near): its 周边农家乐 tab shows
 * FragmentNearAgricola in scenic_relativelayout.
 */
public class FragmentScenicNear extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_scenic_near, null);
		// After a recreation, the child manager restores the earlier FragmentNearAgricola, so
		// adding only when the slot is empty keeps a single copy.
		if (getChildFragmentManager().findFragmentById(R.id.scenic_relativelayout) == null) {
			getChildFragmentManager().beginTransaction()
					.add(R.id.scenic_relativelayout, new FragmentNearAgricola()).commit();
		}
		return view;
	}
}
