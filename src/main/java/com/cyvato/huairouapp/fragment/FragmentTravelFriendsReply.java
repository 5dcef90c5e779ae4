/*
 * Shows a fixed list of sample reply posts. It uses the same layout, list id and adapter as the
 * newest-posts page, and only the titles differ. initView fills a new list through initDate and
 * then sets FriendsNewAdapter on the ListView.
 */
package com.cyvato.huairouapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.adapter.FriendsNewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentTravelFriendsReply extends Fragment {
	private View mView;
	private ListView mListview;
	private Context mContext;
	private FriendsNewAdapter mFriendsNew;

	private ArrayList<HashMap<String, String>> list;

	/**
	 * Indexed in step with time and content. The loop length comes from this array, so the other
	 * two must be at least as long.
	 */
	private String[] title = { "宝山镇全面启动节俭养德全民节约活动",
			"北京全面启动全民节约活动", "上海全面启动节俭养德活动",
			"节俭养德全民节约活动", "宝山镇全面启动节俭养德全民节约活动" };
	private String[] time = { "2014-7-7 10:36:24", "2014-7-7 12:52:23",
			"2014-7-10 5:23:21", "2014-7-11 21:22:56", "2014-7-16 11:42:22" };
	private String[] content = { "为达dsalf法是的发的辅导费俺是",
			"撒地方速达fasdgasd是否时", "sdagsdgsh动出来的倒计时",
			"是的速达看撒的发生撒的地步时短发阿斯蒂芬飞", "当官的范德萨到飞吗lc的松动出来的倒计时" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.travelfriends_new, null);
		mContext = getActivity().getApplicationContext();
		initView();
		return mView;
	}

	private void initView() {
		mListview = (ListView) mView.findViewById(R.id.friends_new_list);
		// A fresh list for each view keeps the entry count at five across view recreations.
		list = new ArrayList<HashMap<String, String>>();
		initDate();
		mFriendsNew = new FriendsNewAdapter(list, mContext);

		mListview.setAdapter(mFriendsNew);
	}

	private void initDate() {
		for (int i = 0; i < title.length; i++) {
			// Each map holds one post under the keys time, content and title, which are what
			// FriendsNewAdapter receives.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("time", time[i]);
			map.put("content", content[i]);
			map.put("title", title[i]);
			list.add(map);
		}

	}
}
