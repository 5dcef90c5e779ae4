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
	 * Static, so each new instance overwrites the URL seen by all instances.
	 */
	private static String Url;
	private static Activity Main;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Main = activity;
	}

	/**
	 * The URL is stored through the constructor, not through arguments.
	 */
	public FragmentSpeedyGuide(String url) {
		Url = url;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "InflateParams" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.speedy_guide, null);
		// Every time the view is created, an external viewer opens for Url, and the layout is
		// still returned.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(Url);
		intent.setData(content_url);
		startActivity(intent);
		return mView;

	}
}
