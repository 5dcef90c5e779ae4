package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvato.huairouapp.R;

/**
 * 快速查询-生活指南
 */
@SuppressLint("ValidFragment")
public class FragmentSpeedyGuide extends Fragment {
	private View mView;
	/**
	 * Read from the arguments in onCreateView, so each instance opens its own URL.
	 */
	private String Url;
	private static Activity Main;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Main = activity;
	}

	public FragmentSpeedyGuide() {
	}

	/**
	 * The URL is kept in the arguments, so an instance that the system re-creates opens it too.
	 */
	public FragmentSpeedyGuide(String url) {
		Bundle args = new Bundle();
		args.putString("url", url);
		setArguments(args);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.speedy_guide, null);
		// Every time the view is created, an external viewer opens for Url, and the layout is
		// still returned.
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Url = getArguments().getString("url");
		Uri content_url = Uri.parse(Url);
		intent.setData(content_url);
		startActivity(intent);
		return mView;

	}
}
