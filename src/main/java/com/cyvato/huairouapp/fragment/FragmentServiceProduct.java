/*
 * Shows the product list along the same lifecycle path: onAttach keeps the host activity and
 * onCreateView inflates the layout. initview then finds the list, creates an empty mList and asks
 * a WebApp built on the host activity for ServiceProduct.
 */
package com.cyvato.huairouapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.myview.CustomListView1;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentServiceProduct extends Fragment
{
	private CustomListView1 mListView;
	private ArrayList<HashMap<String, String>> mList;
	/**
	 * Static field shared by all instances; the last onAttach wins.
	 */
	private static Activity Main;
	private View mView;
	private String[] title =
	{ "妙脆角 香米妙脆角（巴西烤肉）65g/袋", "妙脆角 香米妙脆角（巴西烤肉）65g/袋",
			"妙脆角 香米妙脆角（巴西烤肉）65g/袋", };

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		Main = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.service_product, null);
		initview();
		return mView;
	}

	private void initview()
	{
		mListView = (CustomListView1) mView
				.findViewById(R.id.service_product_list);
		mList = new ArrayList<HashMap<String, String>>();
		WebApp webApp = new WebApp(Main);
		webApp.ServiceProduct();
	}

	/**
	 * Appends one map per title entry, three in all, each with a single "title" key; mList must
	 * already exist, so initview has to run first.
	 */
	private void initData()
	{
		for (int i = 0; i < title.length; i++)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", title[i]);
			mList.add(map);
		}
	}

}
