/*
 * Shows a list of entries and opens a TravelAgricolaDetail fragment for the tapped row. onAttach
 * stores the activity in a static field, and onCreateView saves the fragment manager before
 * calling initView. initView passes both the activity and the fragment manager to WebApp's
 * Agricola, then sets the row click handler. Each detail fragment is pushed onto the back stack in
 * main_newscontent, so Back returns to this list.
 */
package com.cyvato.huairouapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.adapter.AgricolaAdapter;
import com.cyvato.huairouapp.myview.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentAgricola extends Fragment {
	private View mView;
	private CustomListView mListview;
	private ArrayList<HashMap<String, Object>> list;
	private String[] title = { "玉莲农家乐", "怀柔农家乐", "宝山镇全面启动节俭养德全民节约活动",
			"宝山镇全面启动节俭养德全民节约活动", "宝山镇全面启动节俭养德全民节约活动" };
	private int[] image = { R.drawable.image1, R.drawable.image5,
			R.drawable.image2, R.drawable.image3, R.drawable.image4,
			R.drawable.image6 };
	/**
	 * Because this field is static, every instance uses the activity of whichever instance was
	 * attached most recently.
	 */
	private static Activity Main;
	private FragmentManager fragmentManager;
	private Context mContext;
	private AgricolaAdapter mAdapter;

	public void onAttach(Activity main) {
		super.onAttach(main);
		Main = main;
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.travel_agricola, null);
		mContext = getActivity().getApplicationContext();
		// This must be set before initView, which passes it to WebApp and later uses it in
		// replace.
		fragmentManager = getFragmentManager();
		initView();
		return mView;
	}

	private void initView() {
		mListview = (CustomListView) mView
				.findViewById(R.id.travel_agricola_listview);
		new WebApp(Main,fragmentManager).Agricola();
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row view itself is passed in, so the detail fragment takes its data
				// from that row when it is built.
				replace(R.id.main_newscontent, new TravelAgricolaDetail(view));
			}
		});
	}

	protected void replace(int layout, Fragment fragment) {
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		beginTransaction.replace(layout, fragment).addToBackStack(null).commit();
	}

	private void initDate() {
		for (int i = 0; i < title.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", title[i]);
			map.put("image", image[i]);
			list.add(map);
		}
	}
}
