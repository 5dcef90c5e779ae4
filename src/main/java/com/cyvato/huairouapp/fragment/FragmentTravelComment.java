/*
 * Shows the travel comment page and starts loading its data. onAttach stores the activity in a
 * static field, and onCreateView later hands that activity to WebApp. onCreateView wires the add
 * button to open a report page, copies WebApp.GUID into the static guid, and requests
 * ServiceReport with it. initView binds a CustomListView to the static list through TravleAdapter,
 * so whatever fills that static list is what the adapter shows.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.LifeServiceReportFragMent;
import com.cyvato.huairouapp.adapter.TravleAdapter;
import com.cyvato.huairouapp.myview.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentTravelComment extends Fragment {
	/**
	 * Static, so it is shared by every instance and holds the most recently attached activity.
	 */
	private static Activity Main;
	public static String guid = "";
	/**
	 * Static and shared across instances. initView creates it empty only when it is still null, so
	 * existing contents survive view recreation.
	 */
	public static ArrayList<HashMap<String, Object>> list;
	private CustomListView mlistListView;
	private Context context;
	private TravleAdapter adapter;
	private View mView;
	private TextView GUIDView;
	private FragmentManager mFragmentManager;

	public FragmentTravelComment() {

	}

	@Override
	public void onAttach(Activity main) {
		super.onAttach(main);
		Main = main;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.travel_comment, null);
		// The application context outlives the activity and is what the adapter receives.
		context = getActivity().getApplicationContext();
		mFragmentManager = getFragmentManager();
		ImageButton btn = (ImageButton) mView.findViewById(R.id.lvyou_add);
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				FragmentJump(R.id.main_newscontent,
						new LifeServiceReportFragMent());

			}
		});
		// onAttach runs before onCreateView in the fragment lifecycle, so Main is already set when
		// WebApp is built from it here.
		guid = WebApp.GUID;
		new WebApp(Main).ServiceReport(guid, true);
		return mView;

	}
	/**
	 * Replaces the content of the given container and adds the transaction to the back stack, so
	 * Back pops the report page and restores this one.
	 */
	private void FragmentJump(int newscontent,
			Fragment fragment) {
		FragmentTransaction fragmentTransaction = mFragmentManager
				.beginTransaction();

		fragmentTransaction.replace(newscontent, fragment)
				.addToBackStack(null).commit();
	}
	private void initView() {
		mlistListView = (CustomListView) mView
				.findViewById(R.id.travel_comment_item);
		if (list == null) {
			list = new ArrayList<HashMap<String, Object>>();
		}
		adapter = new TravleAdapter(list, context);

		mlistListView.setAdapter(adapter);

	}
}
