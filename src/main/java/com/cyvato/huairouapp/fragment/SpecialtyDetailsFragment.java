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
import android.widget.ListView;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.R;

/**
 * 农业展示的评论的Fragment
 * 
 */
@SuppressLint("ValidFragment")
public class SpecialtyDetailsFragment extends Fragment implements
		View.OnClickListener {
	private View view;
	private FragmentManager fragmentManager;
	private static Activity Main;
	private ListView list;
	private TextView GUIDView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Main = activity;
	}

	/**
	 * Without arguments GUIDView stays null, and both requests in onCreateView receive null.
	 */
	public SpecialtyDetailsFragment() {
		super();
	}

	/**
	 * The GUID is read from community_guid in the caller's view and kept in the arguments, which a
	 * re-created fragment gets back. If the view is null, there are none.
	 */
	public SpecialtyDetailsFragment(View row) {
		if (row != null) {
			Bundle arguments = new Bundle();
			arguments.putString("guid", ((TextView) row.findViewById(R.id.community_guid))
					.getText().toString());
			setArguments(arguments);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.spdetail, null);
		fragmentManager = getFragmentManager();
		if (getArguments() != null) {
			GUIDView = new TextView(getActivity());
			GUIDView.setText(getArguments().getString("guid"));
		}
		view.findViewById(R.id.details_talk).setOnClickListener(this);
		view.findViewById(R.id.details_comment).setOnClickListener(this);
		// Both requests are made on every onCreateView, each with its own WebApp built on the
		// shared static activity.
		new WebApp(Main).SpecialtyDetailsUp(GUIDView);
		new WebApp(Main).SpecialtyDetails(GUIDView);
		return view;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		list = (ListView) view.findViewById(R.id.spd_details_list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TextView t = (TextView) view.findViewById(R.id.type);
				if (id == R.id.type) {
					if (t.getText().equals("0")) {
						
					} else if (t.getText().equals("1")) {
						
					} else if (t.getText().equals("2")) {

					}
				}
			}
		});
	}

	/**
	 * 碎片转换方法
	 * 
	 * @param id
	 * @param fragment
	 */
	protected void replace(int id, Fragment fragment) {
		// Goes on the back stack, so Back restores the previous fragment.
		FragmentTransaction beginTransaction = fragmentManager
				.beginTransaction();
		beginTransaction.replace(id, fragment).addToBackStack(null).commit();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Both targets replace main_newscontent; they read the specialty from WebApp.GUID.
		switch (v.getId()) {
		case R.id.details_talk:
			replace(R.id.main_newscontent, new TalkFragment());
			break;
		case R.id.details_comment:
			replace(R.id.main_newscontent, new CommentFragment());
			break;
		}
	}

}
