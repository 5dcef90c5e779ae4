/*
 * Shows one news article. The constructor copies the guid out of the clicked row, and onCreateView
 * wires both buttons to this fragment before WebApp.NewsDetails loads that guid. onClick replaces
 * main_newscontent with the comments or the comment box, keeping this page on the back stack.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.R;

/**
 * The article of a clicked news row (activity_newsdetails); its guid is the text of the row's
 * community_guid. 评论 opens its comments, 说两句 the comment box.
 */
@SuppressLint("ValidFragment")
public class NewsDetailsFragment extends Fragment implements View.OnClickListener {
	private String guid;

	/**
	 * With this constructor, or with a null row, guid stays null, and that null is what
	 * NewsDetails receives.
	 */
	public NewsDetailsFragment() {
		super();
	}

	public NewsDetailsFragment(View row) {
		if (row != null) {
			this.guid = ((TextView) row.findViewById(R.id.community_guid)).getText().toString();
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_newsdetails, null);
		view.findViewById(R.id.details_comment).setOnClickListener(this);
		view.findViewById(R.id.details_talk).setOnClickListener(this);
		new WebApp(getActivity()).NewsDetails(guid);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Only these two buttons are registered, so any other id here is details_talk.
		Fragment next = v.getId() == R.id.details_comment ? new CommentFragment() : new TalkFragment();
		getFragmentManager().beginTransaction().replace(R.id.main_newscontent, next)
				.addToBackStack(null).commit();
	}
}
