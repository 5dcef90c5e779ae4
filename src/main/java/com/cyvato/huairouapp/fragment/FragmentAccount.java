/*
 * Shows the user's account menu and sends each button to another screen or to quitting the app.
 * initView makes this fragment the click listener for five buttons and calls WebApp's User with
 * the activity saved in onAttach. onClick picks the target screen by view id and swaps it into
 * main_newscontent. Unlike the replace helpers in the other fragments here, this one adds nothing
 * to the back stack, so popping the stack never restores the account menu.
 */
package com.cyvato.huairouapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.EditPassActivity;

public class FragmentAccount extends Fragment implements View.OnClickListener {
	private TextView mTitleName;
	private View mView;
	private RelativeLayout mShop;
	private Context mContext;
	private FragmentManager mFragmentManager;
	private Activity Main;
	private Intent in;

	public void onAttach(Activity main) {
		super.onAttach(main);
		Main = main;
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.account_user, null);
		mContext = getActivity().getApplicationContext();
		mFragmentManager = getFragmentManager();
		initView();
		return mView;
	}

	private void initView() {
		mTitleName = (TextView) mView.findViewById(R.id.title_name);
		Button EditPass = (Button) mView.findViewById(R.id.user_editpass);
		Button AppQuit = (Button) mView.findViewById(R.id.user_quit);
		Button AppNeighbor = (Button) mView.findViewById(R.id.user_neighbor);
		Button AppApply = (Button) mView.findViewById(R.id.user_apply);
		Button Salse = (Button) mView.findViewById(R.id.user_sales);
		EditPass.setOnClickListener(this);
		AppQuit.setOnClickListener(this);
		AppNeighbor.setOnClickListener(this);
		AppApply.setOnClickListener(this);
		Salse.setOnClickListener(this);
		new WebApp(Main).User();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_shop:
			replace(R.id.main_newscontent, new MyShopFragment());
			break;
		case R.id.user_quit:
			// Go to the home screen, then kill the process
			Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			// NEW_TASK is required because the home screen runs in a different task from this app.
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
			// System.exit ends the process immediately after the home intent is sent, so the break
			// below is never reached.
			System.exit(0);
			break;
		case R.id.user_editpass:
			// For this call to compile, EditPassActivity must be a Fragment subclass, whatever its
			// name suggests.
			replace(R.id.main_newscontent, new EditPassActivity());
			break;
		case R.id.user_apply:
			replace(R.id.main_newscontent, new FragmentApply());
			break;
		case R.id.user_neighbor:
			replace(R.id.main_newscontent, new FragmentInterFlowNeighbor());
			break;
		case R.id.user_sales:
			replace(R.id.main_newscontent, new FragmentSalse());
			break;
		default:
			break;
		}
	}

	private void replace(int layout, Fragment fragment) {
		FragmentTransaction beginTransaction = mFragmentManager
				.beginTransaction();
		// It is committed without addToBackStack, so the fragment it replaces is removed for good,
		// not kept for Back.
		beginTransaction.replace(layout, fragment);
		beginTransaction.commit();
	}
}
