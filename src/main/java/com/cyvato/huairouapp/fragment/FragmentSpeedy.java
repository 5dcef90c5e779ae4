/*
 * Shows the quick-lookup grid. initView picks the item set from WebApp.whatActivityMain, fills
 * mList from the parallel title and image arrays and binds it to a SpeedyAdapter. Tapping any of
 * the first six items opens the matching url entry through ACTION_VIEW. The seventh item instead
 * starts MainActivity with a flag extra.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.MainActivity;
import com.cyvato.huairouapp.adapter.SpeedyAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 快速查询fragment
 * 
 */
@SuppressLint("InflateParams")
public class FragmentSpeedy extends Fragment {
	private GridView mGridView;
	private Context mContext;

	private SpeedyAdapter mAdapter;
	private ArrayList<HashMap<String, Object>> mList;
	private View mView;
	private FragmentManager fragmentManager;

	/**
	 * Both arrays start empty, so if whatActivityMain returns neither 1 nor 2 the grid shows no
	 * items.
	 */
	private int[] mImage = new int[] {};
	private String[] mTitle = new String[] {};

	/**
	 * 各快速查询项对应的网页url
	 */
	private String[] url = new String[] { "http://www.bjjtgl.gov.cn/",
			"http://www.gps1199.com/", "http://m.kiees.cn/",
			"http://www.bjgjj.gov.cn/wsyw/wscx/gjjcx-login.jsp",
			"http://www.bjguahao.gov.cn/comm/index.html",
			"http://www.bjld.gov.cn/csibiz/home/", };
	private Activity Main;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.speedy_fragment, null);
		mContext = getActivity().getApplicationContext();
		fragmentManager = getFragmentManager();
		initView();
		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Main = activity;
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		int what = WebApp.whatActivityMain();
		// Value 1 gives six items; value 2 gives the same six plus a seventh, "物业服务", at position
		// 6.
		if (what == 1) {
			mImage = new int[] { R.drawable.speedy_wz, R.drawable.inga,
					R.drawable.speedy_kdcx, R.drawable.speedy_zfgjj,
					R.drawable.speedy_yygh, R.drawable.speedy_ssbx };
			mTitle = new String[] { "违章查询", "关爱老人", "快递查询", "公积金", "预约挂号",
					"社会保险" };
		} else if (what == 2) {
			mImage = new int[] { R.drawable.speedy_wz, R.drawable.inga,
					R.drawable.speedy_kdcx, R.drawable.speedy_zfgjj,
					R.drawable.speedy_yygh, R.drawable.speedy_ssbx,R.drawable.inga_1  };
			mTitle = new String[] { "违章查询", "关爱老人", "快递查询", "公积金", "预约挂号",
					"社会保险", "物业服务" };
		}
		mGridView = (GridView) mView.findViewById(R.id.speedy_list);
		mGridView.setVisibility(View.VISIBLE);
		mList = new ArrayList<HashMap<String, Object>>();
		// Runs after the arrays are chosen and mList is created; each title i is paired with image
		// i, so mImage must be at least as long as mTitle.
		initData();
		mAdapter = new SpeedyAdapter(mList, mContext);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions 0 to 5 line up with the six url entries; for example, tapping "公积金" at
				// position 3 opens url[3]. Position 6 exists only in the seven-item set and has no
				// url, so it goes to MainActivity instead.
				if (position != 6) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url[position]);
					intent.setData(content_url);
					startActivity(intent);
				} else if (position == 6) {
					// Started from the host activity saved in onAttach, with the extra "flag" set
					// to 16.
					Intent intent = new Intent(Main, MainActivity.class);
					intent.putExtra("flag", 16);
					Main.startActivity(intent);
				}

			}
		});
	}

	/**
	 * 初始化list里的数据
	 */
	private void initData() {
		for (int i = 0; i < mTitle.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", mTitle[i]);
			map.put("image", mImage[i]);
			mList.add(map);
		}
	}

	protected void replace(int layout, Fragment fragment) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(layout, fragment).addToBackStack(null).commit();
	}
}
