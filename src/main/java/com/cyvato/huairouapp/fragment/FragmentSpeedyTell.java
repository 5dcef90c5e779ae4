/*
 * Shows a phone contact list. initData turns the parallel title and tell arrays into one map per
 * row, and SpeedyTellAdapter shows them. Tapping a row shows that row's number in a toast and
 * opens the dialer with it filled in.
 */
package com.cyvato.huairouapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.adapter.SpeedyTellAdapter;
import com.cyvato.huairouapp.bean.SpeedyTellBean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 快速查询-通讯录
 * 
 */
public class FragmentSpeedyTell extends Fragment {
	private ListView mListView;

	private SpeedyTellAdapter mAdapter;
	private ArrayList<HashMap<String, String>> mList;
	private View mView;
	/**
	 * fragment Context
	 */
	private Context mContext;

	/**
	 * listview 显示 title
	 */
	private String[] title = new String[] { "居委会电话：", "良乡妇幼保健院电话：",
			"北路园派出所电话：", "良乡供暖电话：", "西潞园社区物业电话：", "良乡医院电话：" };

	/**
	 * listview 显示 tell
	 */
	private String[] tell = new String[] { "1000000001", "100000002",
			"1000000003", "1000000004", "1000000005", "10000000006" };
	private SpeedyTellBean mBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.speedy_tell_fragment, null);
		mContext = getActivity().getApplicationContext();
		initView();
		return mView;
	}

	/**
	 * init
	 */
	private void initView() {
		mListView = (ListView) mView.findViewById(R.id.speed_tell_list);
		mList = new ArrayList<HashMap<String, String>>();
		// Must follow creating mList; the adapter is handed mList only after it has been filled.
		initData();
		mAdapter = new SpeedyTellAdapter(mList, mContext);
		mListView.setAdapter(mAdapter);

		// listview item setonitemclicklistener
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The number is the tapped row's.
				String tell = mList.get(position).get("tell");
				Toast.makeText(mContext, tell, 3).show();
				// ACTION_DIAL with a "tel:" URI opens the dialer with the number filled in but
				// does not place the call; tapping row 2 gives tel:1000000003.
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + tell));
				// Needed because the activity is started from the application context, not from an
				// activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});

	}

	/**
	 * init data
	 */
	private void initData() {
		// Row i pairs title[i] with tell[i], so tell must be at least as long as title; both hold
		// six entries.
		for (int i = 0; i < title.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", title[i]);
			map.put("tell", tell[i]);
			mList.add(map);
		}
	}
}
