/*
 * News list page: on view creation it issues the ShalomB request through WebApp with the host
 * activity and listens for row clicks. Each click swaps in a NewsDetailsFragment built from the
 * clicked row. Fixed title, time and content arrays can be turned into row maps by initDate.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.cyvato.huairouapp.myview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 欢乐北京
 * 
 */
@SuppressLint("InflateParams")
public class ShaLomBJ extends Fragment {
	/**
	 * Static, so the activity of the most recently attached instance is the one every instance
	 * uses.
	 */
	private static Activity Main;
	private MyListView mMessageContent;
	private View mView;
	private FragmentManager fragmentManager;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Main = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.news_message, null);
		fragmentManager = getFragmentManager();
		initView();
		return mView;
	}

	/**
	 * Description:初始化View
	 */
	private void initView() {
		mMessageContent = (MyListView) mView
				.findViewById(R.id.news_message_content);
		new WebApp(Main).ShalomB();
		mMessageContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked row view is handed whole to NewsDetailsFragment's constructor.
				replace(R.id.main_newscontent, new NewsDetailsFragment(view));
				Main.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
		});
	}

	/**
	 * 碎片替换
	 */
	protected void replace(int id, Fragment fragment) {
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		// Adds the replacement to the back stack, so Back brings the list back.
		beginTransaction.replace(id, fragment).addToBackStack(null).commit();
	}

	/**
	 * title, time and content are parallel: index i of each forms one entry, and initDate loops to
	 * title.length, so the other two need at least as many elements (5 each here).
	 */
	private String[] title = {"宝山镇全面启动节俭养德全民节约活动",
			"北京全面启动全民节约活动", "上海全面启动节俭养德活动", "节俭养德全民节约活动",
			"宝山镇全面启动节俭养德全民节约活动"};
	private String[] time = {"2014-7-7 10:36:24", "2014-7-7 12:52:23",
			"2014-7-10 5:23:21", "2014-7-11 21:22:56", "2014-7-16 11:42:22" };
	private String[] content = {
			"\u4e3a\u8fbedsalf\u6cd5\u662f\u7684\u53d1\u7684\u8f85\u5bfc\u8d39\u4ffa\u662f",
			"\u6492\u5730\u65b9\u901f\u8fbefasdgasd\u662f\u5426\u65f6",
			"sdagsdgsh\u52a8\u51fa\u6765\u7684\u5012\u8ba1\u65f6",
			"\u662f\u7684\u901f\u8fbe\u770b\u6492\u7684\u53d1\u751f\u6492\u7684\u5730\u6b65\u65f6\u77ed\u53d1\u963f\u65af\u8482\u82ac\u98de",
			"\u5f53\u5b98\u7684\u8303\u5fb7\u8428\u5230\u98de\u5417lc\u7684\u677e\u52a8\u51fa\u6765\u7684\u5012\u8ba1\u65f6" };
	private ArrayList<HashMap<String, String>> list;

	/**
	 * Builds one map per index with keys title, time and content, appending to list in array
	 * order.
	 */
	private void initDate() {
		for (int i = 0; i < title.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", title[i]);
			map.put("time", time[i]);
			map.put("content", content[i]);
			list.add(map);
		}
	}
}
