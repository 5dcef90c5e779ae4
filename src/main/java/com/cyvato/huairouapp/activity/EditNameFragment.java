/*
 * A support Fragment that inflates new_editname and, when its complete button is tapped, calls
 * WebApp.EditMiName with the activity it was attached to. The activity is kept in a static field,
 * so every instance uses whichever activity attached last.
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
import android.widget.LinearLayout;

import com.WebApp;
import com.cyvato.huairouapp.R;

public class EditNameFragment extends Fragment implements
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
	private LinearLayout rel;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Must run before any click, since onClick builds WebApp from this field.
		Main = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent.
		mView = inflater.inflate(R.layout.new_editname, null);
		mContext = getActivity().getApplicationContext();
		mFragmentManager = getFragmentManager();
		rel = (LinearLayout) mView.findViewById(R.id.bac1);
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
			// The button handler passes no form values; it only hands over the attached activity.
			new WebApp(Main).EditMiName();
			break;
		default:
			break;
		}
	}

}
