/*
 * Shows a fixed message screen whose complete_register button closes the host activity. The
 * activity is saved in onAttach so that the click handler can reach it later.
 */
package com.cyvato.huairouapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvato.huairouapp.R;

public class ApplyMessageFragment extends Fragment {
	private View mView;
	private Activity Main;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.Main = activity;
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.applymessage_layout, null);
		mView.findViewById(R.id.complete_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This finishes the whole activity, not just this fragment, so no back-stack entry
				// is popped.
				Main.finish();
			}
		});
		return mView;
	}
}
