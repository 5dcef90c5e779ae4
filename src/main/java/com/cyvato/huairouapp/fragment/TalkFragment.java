/*
 * Inflates activity_talk and makes its publish button call WebApp.Talk, on a new WebApp for the
 * hosting activity, for every press.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.WebApp;
import com.cyvato.huairouapp.R;

/**
 * 说两句: a comment box comment_content whose 发表 button publish_button posts it on the item on
 * screen (WebApp.GUID).
 */
public class TalkFragment extends Fragment {

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_talk, null);
		view.findViewById(R.id.publish_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Talk receives no text or guid from this fragment.
				new WebApp(getActivity()).Talk();
			}
		});
		return view;
	}
}
