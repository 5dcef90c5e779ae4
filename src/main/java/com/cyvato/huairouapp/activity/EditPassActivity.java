/*
 * A support Fragment, despite its name, that inflates new_editpass and, when its complete button
 * is tapped, calls WebApp.EditPass with the activity it was attached to. That activity lives in a
 * static field, so the last attachment among all instances wins.
 */
package com.cyvato.huairouapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.WebApp;
import com.cyvato.huairouapp.R;

public class EditPassActivity extends Fragment implements
		View.OnClickListener {
	private EditText affirmPass, mUser, mPass;
	private Context mContext;
	private View mView;
	/**
	 * Static, so shared by all instances and overwritten by each onAttach.
	 */
	private static Activity Main;
	private FragmentManager mFragmentManager;
	private Button mCompleteButton;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Main = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent.
		mView = inflater.inflate(R.layout.new_editpass, null);
		mContext = getActivity().getApplicationContext();
		mFragmentManager = getFragmentManager();
		initView();
		return mView;
	}

	private void initView() {
		mCompleteButton = (Button) mView.findViewById(R.id.complete_register);
		mCompleteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.complete_register:
			// No field values are passed; only the attached activity goes to WebApp.
			new WebApp(Main).EditPass();
			break;
		default:
			break;
		}
	}

}
