/*
 * Detail page for one convenience service. It requests the service data through WebApp using the
 * GUID view from the caller's row. It then shows a RadioGroup of four tabs whose fragments swap in
 * one container; each tab fragment is created once per view and reused on every switch. The
 * buttons lead to IgoActivity, a toast, a fragment placed in the same container, or the phone
 * dialer with the number shown on the page.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.IgoActivity;
import com.cyvato.huairouapp.main.MyApplication;

/**
 * @ClassName: ServiceDetail
 * @Description: 便民服务详细介绍
 */

@SuppressLint({ "ValidFragment", "InflateParams" })
public class ServiceDetail extends Fragment implements View.OnClickListener {
	private View mView;
	private MyApplication app;
	private TextView tell,GUIDView;
	private Button mIgo, mFav, mTel, mLate;
	private RadioGroup mRadioGroup;
	private FragmentManager mFragmentManager;
	private Fragment mFragmentServiceMerchant, mFragmentServiceDetail,mFragmentServiceMessage, mFragmentServiceProduct;
	private static Activity Main;
	private Context context;

	/**
	 * 获取上一个页面的GUID
	 * 
	 * @param row
	 */
	public ServiceDetail(View row) {
		// Keeps a reference to the caller's TextView itself, not its text; with a null row
		// GUIDView stays null and that null reaches WebApp.ServiceDetails.
		if (row!= null) {
			this.GUIDView = (TextView) row.findViewById(R.id.travel_agricola_guid);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Main = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.service_life_details, null);
		context = getActivity().getApplicationContext();
		// Must run before initView, which adds mFragmentServiceDetail to the container as the
		// default tab.
		initFragment();
		initView();
		new WebApp(Main).ServiceDetails(GUIDView);
		return mView;
	}

	// 初始化所需的fragment
	private void initFragment() {
		mFragmentServiceDetail = new FragmentServiceDetail();
		mFragmentServiceProduct = new FragmentServiceProduct();
		mFragmentServiceMessage = new FragmentServiceMessage();
		mFragmentServiceMerchant = new FragmentServiceMerchant();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		tell = (TextView) mView.findViewById(R.id.service_agricola_tel);
		mIgo = (Button) mView.findViewById(R.id.service_life_igo);
		mFav = (Button) mView.findViewById(R.id.service_life_fav);
		mLate = (Button) mView.findViewById(R.id.service_life_late);
		mTel = (Button) mView.findViewById(R.id.service_life_tel);

		mIgo.setOnClickListener(this);
		mFav.setOnClickListener(this);
		mLate.setOnClickListener(this);
		mTel.setOnClickListener(this);

		// 默认显示的fragment
		mRadioGroup = (RadioGroup) mView.findViewById(R.id.service_RadioGroup);
		// The same manager serves the initial add here and every later replace.
		mFragmentManager = getFragmentManager();
		FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
		beginTransaction.add(R.id.service_relativelayout,mFragmentServiceDetail);
		// Nothing is put on the back stack here or in replace, so Back does not step through tab
		// switches.
		beginTransaction.commit();

		// radiogroup按键点击事件
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.service_radioBtn1:
					replace(R.id.service_relativelayout,mFragmentServiceDetail);
					break;
				case R.id.service_radioBtn2:
					replace(R.id.service_relativelayout,mFragmentServiceProduct);
					break;
				case R.id.service_radioBtn3:
					replace(R.id.service_relativelayout,mFragmentServiceMessage);
					break;
				case R.id.service_radioBtn4:
					replace(R.id.service_relativelayout,mFragmentServiceMerchant);
					break;
				}
			}
		});
	}

	/*
	 * 便民服务点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.service_life_igo:
			app = MyApplication.getInstance();
			Intent in = new Intent(context, IgoActivity.class);
			// NO_HISTORY keeps IgoActivity off the back stack once the user leaves it; the host
			// activity is then finished too, so this page is gone after the jump.
			in.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
	                              | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			System.out.println("map====="+app.intentMap.toString());
			Main.startActivity(in);
			Main.finish();
			break;
		case R.id.service_life_fav:
			Toast.makeText(context, "收藏成功", Toast.LENGTH_LONG).show();
			break;
		case R.id.service_life_late:
			replace(R.id.service_relativelayout,new FragmentLate());
			break;
		case R.id.service_life_tel:
			String number = tell.getText().toString();
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
			// NEW_TASK is required because the dial intent is started from the application context
			// rather than from an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		}
	}

	/**
	 * 碎片替换
	 * 
	 * @param id
	 * @param fragment
	 */
	private void replace(int id, Fragment fragment) {
		// Replaces whatever is in the container, without a back-stack entry.
		FragmentTransaction beginTransaction = mFragmentManager.beginTransaction();
		beginTransaction.replace(id, fragment);
		beginTransaction.commit();
	}
}
