/*
 * Life-service page. onCreateView inflates the page and popup layouts, wires every button to
 * onClick, schedules FragmentServiceMain into service_fram and builds the popup. Clicks read the
 * static keyword box and popup, start a lookup through a new WebApp given the last attached
 * activity and this fragment's manager, then close the popup. Because KeyWord, popup and Main are
 * static, the most recently created or attached instance decides what every instance uses.
 * onAttach must run before any click, and onCreateView before the popup is toggled.
 */
package com.cyvato.huairouapp.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.WebApp;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.util.MyScrollView;

/**
 * Hosts FragmentServiceMain in service_fram plus a popup of service buttons. Each button calls
 * WebApp.LifeService with a fixed id and a mode of "Key", "Flag" or "Type".
 */
public class FragmentService extends Fragment implements OnClickListener {

	/**
	 * mView is the life_service root and the popup's anchor; mTitle is its top_title view, which
	 * holds the near_life toggle.
	 */
	private View mView, mTitle;
	private Context context;
	private MyScrollView myScrollView;
	private LinearLayout mLayout, mTopLayout;
	/**
	 * The host's manager from getFragmentManager, used for the transaction in onCreateView and by
	 * each WebApp built in onClick. It is null until onCreateView runs.
	 */
	private FragmentManager fragmentManager;

	/**
	 * Popup buttons come from mNearPop; only mNearBtn is found in the page title. All of them
	 * report to onClick.
	 */
	private Button cancle, mNearBtn, button_zlj, button_rz, button_cx,
			service, bank, newspaper, stopcar, wineshop, hotel, agricola,
			snack, homemaking, supermarket;
	/**
	 * Static, so each new view of this fragment replaces the reference and every instance reads
	 * the latest one.
	 */
	public static AutoCompleteTextView KeyWord;
	private ImageButton button_search;
	public String desc;

	/**
	 * Root of the popup layout; the PopupWindow shows it, and all category and service buttons are
	 * found in it.
	 */
	private View mNearPop;
	/**
	 * Static and shared across instances. It may be null before any view is built, which is why
	 * most click branches check it.
	 */
	public static PopupWindow popup;
	/**
	 * Set in onAttach and handed to every WebApp that onClick creates.
	 */
	private static Activity Main;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Overwrites the shared activity, so once a second instance attaches, lookups started from
		// any instance go through the newer activity.
		Main = activity;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The application context is not tied to this activity's lifetime.
		context = this.getActivity().getApplicationContext();

		// Inflated without a parent, so the root's layout_* attributes are not applied.
		mView = inflater.inflate(R.layout.life_service, null);

		// Must be set before initView, which finds near_life inside it.
		mTitle = mView.findViewById(R.id.top_title);
		// Inflated before initView and initPopupWindow, both of which read from it. It is shown
		// only through the popup window.
		mNearPop = inflater.inflate(R.layout.service_near_popwindow, null);

		// Needs mView, mTitle and mNearPop set above; it also stores this view's keyword box into
		// the static KeyWord.
		initView();
		// Stored for the transaction below and for later WebApp calls in onClick.
		fragmentManager = getFragmentManager();

		// commit only schedules the change, so FragmentServiceMain is added after this method
		// returns, once mView, which holds service_fram, is in the hierarchy.
		FragmentTransaction fragmentTransaction = fragmentManager
				.beginTransaction();
		// replace drops whatever is in service_fram, so every onCreateView installs a fresh
		// FragmentServiceMain.
		fragmentTransaction.replace(R.id.service_fram,
				new FragmentServiceMain()).commit();

		initView();
		// Replaces the static popup with one wrapping this view's mNearPop.
		initPopupWindow();

		return mView;

	}

	/**
	 * Popup buttons are looked up in mNearPop, and search, keyword, scroll and title views in
	 * mView. All clicks go to onClick.
	 */
	private void initView() {

		// These lookups need mNearPop already inflated; if it is not, they fail with
		// NullPointerException.
		cancle = (Button) mNearPop.findViewById(R.id.popup_cancel_pupwindow);
		button_zlj = (Button) mNearPop.findViewById(R.id.service_button_zlj);
		button_rz = (Button) mNearPop.findViewById(R.id.service_button_rz);
		button_cx = (Button) mNearPop.findViewById(R.id.service_button_cx);

		button_zlj.setOnClickListener(this);
		button_rz.setOnClickListener(this);
		button_cx.setOnClickListener(this);

		// The search button sits in the page, not the popup, so searching works whether or not the
		// popup is open.
		button_search = (ImageButton) mView.findViewById(R.id.searchButton);
		button_search.setOnClickListener(this);
		KeyWord = (AutoCompleteTextView) mView.findViewById(R.id.keyWord);

		service = (Button) mNearPop.findViewById(R.id.service);
		bank = (Button) mNearPop.findViewById(R.id.bank);
		newspaper = (Button) mNearPop.findViewById(R.id.newspaper);
		stopcar = (Button) mNearPop.findViewById(R.id.stopcar);
		wineshop = (Button) mNearPop.findViewById(R.id.wineshop);
		hotel = (Button) mNearPop.findViewById(R.id.hotel);
		agricola = (Button) mNearPop.findViewById(R.id.agricola);
		snack = (Button) mNearPop.findViewById(R.id.snack);
		homemaking = (Button) mNearPop.findViewById(R.id.homemaking);
		supermarket = (Button) mNearPop.findViewById(R.id.supermarket);

		myScrollView = (MyScrollView) mView.findViewById(R.id.scrollView);
		mLayout = (LinearLayout) mView.findViewById(R.id.top);
		mTopLayout = (LinearLayout) mView.findViewById(R.id.top_title);
		mNearBtn = (Button) mTitle.findViewById(R.id.near_life);
		mNearBtn.setOnClickListener(this);
		// Cancel and every category button share onClick, which tells them apart by view id.
		cancle.setOnClickListener(this);
		service.setOnClickListener(this);
		bank.setOnClickListener(this);
		newspaper.setOnClickListener(this);
		stopcar.setOnClickListener(this);
		wineshop.setOnClickListener(this);
		hotel.setOnClickListener(this);
		agricola.setOnClickListener(this);
		snack.setOnClickListener(this);
		homemaking.setOnClickListener(this);
		supermarket.setOnClickListener(this);

		final View parent = mView.findViewById(R.id.parent_layout);
		ViewTreeObserver viewTreeObserver = parent.getViewTreeObserver();
		viewTreeObserver
				.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

					}
				});

	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {

		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle
				.myLocationIcon(BitmapDescriptorFactory
						.fromResource(R.drawable.location_marker));
		myLocationStyle.strokeColor(Color.GRAY);
		myLocationStyle.radiusFillColor(Color.argb(50, 1, 1, 1));
		myLocationStyle.strokeWidth(1f);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 建立一个PopupWindow
	 */
	private void initPopupWindow() {

		// The WRAP_CONTENT sizes are overridden by MATCH_PARENT below, so the popup covers the
		// whole window.
		popup = new PopupWindow(mNearPop, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// Not focusable, so the back key and keyboard stay with the activity. The popup closes
		// through its own buttons or the near_life toggle.
		popup.setFocusable(false);
		popup.setOutsideTouchable(false);
		/* 设置显示或隐藏时候的动画 */
		popup.setAnimationStyle(R.style.AnimImageScale);
		// 控制点击其它区域是否能够关闭popupWindows
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.setWidth(LayoutParams.MATCH_PARENT);
		popup.setHeight(LayoutParams.MATCH_PARENT);
	}

	/**
	 * Dispatches on view id: the search, Flag and Type branches each start one lookup, near_life
	 * toggles the popup, and cancel only hides it.
	 */
	@Override
	public void onClick(View v) {

		
			// Every branch that starts a lookup also dismisses the popup if it is showing.
			switch (v.getId()) {
			// Each click builds its own WebApp from the static Main and this instance's
			// fragmentManager, so nothing is kept between lookups.
			case R.id.searchButton: {
				// Sends the typed text with mode "Key". An empty box sends an empty string.
				WebApp webApp = new WebApp(Main, fragmentManager);
				// Example: with "bank" typed, this calls LifeService("bank", "Key").
				webApp.LifeService(KeyWord.getText().toString(), "Key");
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			}
				break;
			case R.id.near_life:

				// Assumes initPopupWindow has already run. Shows the popup at the bottom of mView,
				// or hides it if it is showing.
				if (popup.isShowing() == true) {
					popup.dismiss();
				} else
					popup.showAtLocation(mView, Gravity.BOTTOM, 0, 0);
				break;
			// Each of the three Flag buttons sends its own fixed id, and the lookup starts before
			// the popup is closed.
			case R.id.service_button_zlj: {
				WebApp webApp = new WebApp(Main, fragmentManager);
				// "Flag" buttons pass their fixed id to LifeService unchanged.
				webApp.LifeService("82FF6037A0F341E3BAB367FA4E18B985", "Flag");
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			}
				break;
			case R.id.service_button_rz: {
				WebApp webApp = new WebApp(Main, fragmentManager);
				webApp.LifeService("BBFF48552DF84C8C998EFC48260E9B0B", "Flag");
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			}
				break;
			case R.id.service_button_cx: {
				WebApp webApp = new WebApp(Main, fragmentManager);
				webApp.LifeService("F643CD12695445E49A6C0BD129CE3E20", "Flag");
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			}
				break;
			case R.id.service: {
				WebApp webApp = new WebApp(Main, fragmentManager);
				// Category buttons pass their own fixed id with mode "Type".
				webApp.LifeService("81C19AEC9E6142A0A93C85AB1A17CC3B", "Type");
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			}
				break;
			case R.id.bank: {
				WebApp webApp = new WebApp(Main, fragmentManager);
				// Follows the same pattern as the other category buttons: one fixed id per button,
				// mode "Type", then the popup closes.
				webApp.LifeService("C88C5F2740E34AE9AC3C1E099DD20C9E", "Type");
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			}
				break;
			case R.id.newspaper: {
				WebApp webApp = new WebApp(Main, fragmentManager);
				webApp.LifeService("1C998C6206564C71B54C485450AD7D1F", "Type");
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			}
				break;
			case R.id.stopcar: {
				WebApp webApp = new WebApp(Main, fragmentManager);
				webApp.LifeService("21CC2A33EA52473BAAB87731677F92DC", "Type");
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			}
				break;
			case R.id.wineshop: {
				WebApp webApp = new WebApp(Main, fragmentManager);
				webApp.LifeService("23B96FE8B56D4F9FADD7B37FDF2E49A0", "Type");
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			}
				break;
			case R.id.hotel: {
				WebApp webApp = new WebApp(Main, fragmentManager);
				webApp.LifeService("769811501CE347E888045B2A2A9F1A91", "Type");
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			}
				break;
			case R.id.agricola: {
				WebApp webApp = new WebApp(Main, fragmentManager);
				webApp.LifeService("245BA2ABDFA3495CA91F11F2A20A584E", "Type");
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			}
				break;
			case R.id.snack: {
				WebApp webApp = new WebApp(Main, fragmentManager);
				webApp.LifeService("C8EE1DAFB1F4473483E46DE6F94C8599", "Type");
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			}
				break;
			case R.id.homemaking: {
				WebApp webApp = new WebApp(Main, fragmentManager);
				webApp.LifeService("36184FB507324416ABA9741FC4EE2954", "Type");
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			}
				break;
			case R.id.supermarket: {
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			}
				break;
			case R.id.popup_cancel_pupwindow:

				// Cancel starts no lookup and closes the popup only when it is showing.
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
				break;
			default:
				break;
			}

		

	}

}
