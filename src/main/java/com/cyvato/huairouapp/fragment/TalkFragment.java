package com.cyvato.huairouapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvato.huairouapp.R;

/**
 * 说两句: a comment box comment_content and its 发表 button publish_button.
 */
public class TalkFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_talk, null);
	}
}
