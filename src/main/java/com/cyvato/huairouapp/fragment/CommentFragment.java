/*
 * Shows a list of comments through CommentAdapter, and the comment_talk button swaps in
 * TalkFragment. onCreateView inflates the layout and stores the fragment manager and the context,
 * then initView wires up the list and the button. The fragment manager has to be set before any
 * click, because replace depends on it. The adapter is given a newly created list that is empty on
 * this path.
 */
package com.cyvato.huairouapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.adapter.CommentAdapter;
import com.cyvato.huairouapp.myview.CustomListView;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentFragment extends Fragment implements View.OnClickListener {
	private View view;
	private Button mCommentTalk;
	private Context context;
	private CustomListView mListView;
	private CommentAdapter mCommentAdapter;
	private ArrayList<HashMap<String, String>> list;
	private String[] title = { "宝发烧死的撒发生山镇全面启动节俭养德全民啊打发是的飞洒发松岛枫松岛枫节约活动",
			"宝山镇全是的发约活动", "宝山镇全面启动节俭养德全民的撒节约活动", "宝山镇全面启阿萨德发是否动节俭养德全活动",
			"宝山镇全的萨菲发发的发大水发送飞面启动节俭养德全民节约活动" };
	private FragmentManager fragmentManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_comment, null);
		fragmentManager = getFragmentManager();
		context = getActivity();
		initView();
		return view;
	}

	private void initView() {
		mCommentTalk = (Button) view.findViewById(R.id.comment_talk);
		mListView = (CustomListView) view.findViewById(R.id.comment_list);
		list = new ArrayList<HashMap<String, String>>();
		// This call is made before the adapter is created and attached, and the list handed to the
		// adapter below is still empty at that point.
		new WebApp(getActivity()).Comment();
		mCommentAdapter = new CommentAdapter(list, context);
		mListView.setAdapter(mCommentAdapter);
		mCommentTalk.setOnClickListener(this);
	}

	private void initDate() {
		for (int i = 0; i < title.length; i++) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("title", title[i]);
			list.add(map);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.comment_talk:
			// TalkFragment is placed in the activity's main_newscontent container, not inside this
			// fragment's own layout.
			replace(R.id.main_newscontent, new TalkFragment());
			break;

		default:
			break;
		}
	}
	
	/**
	 * Replaces whatever the given container holds and adds the change to the back stack with no
	 * name, so Back brings this comment list back.
	 */
	private void replace(int layout, Fragment fragment) {
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
		beginTransaction.replace(layout, fragment).addToBackStack(null).commit();
	}
}
