/*
 * Builds the convenience-message screen. onAttach stores the host activity, and onCreateView
 * inflates the layout and calls initView. initView finds the list view and asks a WebApp built on
 * the host activity for ServiceInfo. This class never gives the list view an adapter.
 */
package com.cyvato.huairouapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.myview.CustomListView1;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 服务-i-便民信通Fragment
 */
public class FragmentServiceMessage extends Fragment
{

	private CustomListView1 mMessageContent;
	private FragmentManager fragmentManager;
	private ArrayList<HashMap<String, String>> list;
	/**
	 * Static, so every instance of this fragment shares it; each onAttach overwrites it with the
	 * most recently attached activity.
	 */
	private static Activity Main;
	private View mView;
	private String[] title =
	{ "宝山镇全面启动节俭养德全民节约活动", "北京全面启动全民节约活动", "上海全面启动节俭养德活动",
			"节俭养德全民节约活动", "宝山镇全面启动节俭养德全民节约活动" };

	private String[] time =
	{ "2014-7-7 10:36:24", "2014-7-7 12:52:23", "2014-7-10 5:23:21",
			"2014-7-11 21:22:56", "2014-7-16 11:42:22" };

	private String[] content =
	{ "为达dsalf法是的发的辅导费俺是", "撒地方速达fasdgasd是否时", "sdagsdgsh动出来的倒计时",
			"是的速达看撒的发生撒的地步时短发阿斯蒂芬飞", "当官的范德萨到飞吗lc的松动出来的倒计时" };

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
		// Inflated with no parent; the fragment manager adds the returned view to the container
		// itself.
		mView = inflater.inflate(R.layout.service_message, null);
		initView();
		return mView;
	}

	private void initView()
	{
		mMessageContent = (CustomListView1) mView
				.findViewById(R.id.service_message_list);
		// Uses the host activity captured in onAttach, which the fragment lifecycle always runs
		// before onCreateView.
		WebApp webApp = new WebApp(Main);
		webApp.ServiceInfo();
	}

	protected void replace(int layout, Fragment fragment)
	{
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(layout, fragment).addToBackStack(null).commit();
	}

	private void initDate()
	{
		for (int i = 0; i < title.length; i++)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", title[i]);
			map.put("time", time[i]);
			map.put("content", content[i]);
			list.add(map);
		}

	}

}
