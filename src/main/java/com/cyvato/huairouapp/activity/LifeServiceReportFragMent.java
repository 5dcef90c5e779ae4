/*
 * Shows a report form and sends two checkbox choices with a GUID to WebApp.LifeServiceReport when
 * the report button is pressed. Change listeners keep each checkbox state as a "1"/"0" string. The
 * host activity is captured in onAttach and must already be attached before a click, because the
 * WebApp is built from it.
 */
package com.cyvato.huairouapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.WebApp;
import com.cyvato.huairouapp.R;

public class LifeServiceReportFragMent extends Fragment implements
		View.OnClickListener

{
	/**
	 * Static, so every instance shares it; onCreateView only logs whatever value was left here,
	 * and onClick overwrites it with WebApp.GUID.
	 */
	public static String guid = "";
	private View mView;
	private Context mContext;
	private Button mReportButton;
	private EditText mTile;
	private EditText mContent;
	/**
	 * Static, so it keeps the last attached activity even after this fragment is detached; onClick
	 * builds its WebApp from it.
	 */
	private static Activity Main;
	private CheckBox mCheck1;
	private CheckBox mCheck2;
	private EditText name;
	private EditText phoneNum;
	private boolean isOn = true;
	/**
	 * Both flags start as "0" and change only when a box is toggled, so a box the layout shows as
	 * checked still reports "0" until the user toggles it.
	 */
	private String isCheck1 = "0";
	private String isCheck2 = "0";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Main = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflated without a parent, so the container's layout params are not applied; the view is
		// kept in mView for the lookups in initView.
		mView = inflater.inflate(R.layout.report_invitation, null);
		mContext = getActivity().getApplicationContext();

		System.out.println("LifeServiceReportFragment = " + guid);
		initView();
		return mView;

	}

	private void initView()
	{
		mReportButton = (Button) mView.findViewById(R.id.report);
		mReportButton.setOnClickListener(this);
		mCheck1 = (CheckBox) mView.findViewById(R.id.reprot_check);
		mCheck2 = (CheckBox) mView.findViewById(R.id.reprot_check2);
		name = (EditText) mView.findViewById(R.id.report_name);
		phoneNum = (EditText) mView.findViewById(R.id.report_phone);
		mReportButton.setText("发 布");

		mCheck1.setVisibility(View.VISIBLE);
		mCheck2.setVisibility(View.VISIBLE);
		name.setVisibility(View.VISIBLE);
		phoneNum.setVisibility(View.VISIBLE);

		mCheck1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						isCheck1 = isChecked ? "1" : "0";
					}
				});
		mCheck2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						isCheck2 = isChecked ? "1" : "0";
					}
				});

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.report:
			// The GUID is read at click time, so the value sent is whatever WebApp.GUID holds
			// then, not the one logged when the view was created.
			guid = WebApp.GUID;
			new WebApp(Main).LifeServiceReport(guid,isCheck1,isCheck2);

			break;
		}
	}
}
