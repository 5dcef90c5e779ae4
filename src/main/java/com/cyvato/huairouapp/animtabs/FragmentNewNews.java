/*
 * Shows a bar of four animated tabs whose content comes from five child fragments. When the view
 * is created, it reads a mode value through WebApp from the attached activity, creates all five
 * fragments, and then builds either the first or the second tab set. Each tab set shows the
 * community fragment first and registers a listener that swaps the fragment in the main container
 * when the selected tab changes. The fragment manager saved during that setup is reused by replace
 * for every later switch.
 */
package com.cyvato.huairouapp.animtabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.fragment.FragmentCommunity;
import com.cyvato.huairouapp.fragment.FragmentHusbandman;
import com.cyvato.huairouapp.fragment.FragmentMessage;
import com.cyvato.huairouapp.fragment.FragmentSocialwork;
import com.cyvato.huairouapp.fragment.ShaLomBJ;

public class FragmentNewNews extends Fragment {
	/**
	 * Set in onAttach so that onCreateView can build WebApp from the host activity.
	 */
	private Activity activity;
	private AnimTabsView mTabsView;
	private View mView;
	private Fragment mFragmentCommunity;
	private Fragment mFragmentHusbandman;// fragment农民
	private Fragment mFragmentSocialwork;// fragment社工
	private Fragment mFragmentMessage;
	private Fragment mFragmentShaLomB;// fragment平安北京
	private FragmentManager mFragmentManager;
	/**
	 * Static, so every instance shares the mode from the most recent onCreateView.
	 */
	private static int what;

	@Override
	public void onAttach(Activity activity) {
		this.activity = activity;
		super.onAttach(activity);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.newnews, null);
		// The WebApp instance is built from the attached activity before whatActivityMain is read,
		// and the instance itself is not kept.
		new WebApp(activity);
		what = WebApp.whatActivityMain();
		// New instances are made on every onCreateView, so a recreated view gets fresh child
		// fragments.
		initFragment();
		// the main activity type decides which set of tabs is shown
		switch (what) {
		// Any value other than 1 or 2 adds no tabs, places nothing in the container and leaves
		// mFragmentManager unset.
		case 1:
			initView();
			break;
		case 2:
			initView2();
			break;
		}
		return mView;
	}

	private void initFragment() {
		mFragmentCommunity = new FragmentCommunity();
		mFragmentHusbandman = new FragmentHusbandman();
		mFragmentSocialwork = new FragmentSocialwork();
		mFragmentMessage = new FragmentMessage();
		mFragmentShaLomB = new ShaLomBJ();
	}

	private void initView() {
		mTabsView = (AnimTabsView) mView.findViewById(R.id.publiclisten_tab);
		mFragmentManager = this.getFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		// The fragment for index 0 is shown at once, without waiting for a tab event.
		mFragmentTransaction.add(R.id.main_relativelayout, mFragmentCommunity);
		mFragmentTransaction.commit();
		mTabsView.addItem("社区新闻");
		mTabsView.addItem("百姓风采");
		mTabsView.addItem("社工风采");
		mTabsView.addItem("通知公告");
		mTabsView.setOnAnimTabsItemViewChangeListener(new AnimTabsView.IAnimTabsItemViewChangeListener() {
			@Override
			public void onChange(AnimTabsView view, int newIndex, int oldIndex) {
				// Indices follow the order of addItem. For example, selecting "社工风采" gives
				// newIndex 2 and shows mFragmentSocialwork. Any index outside 0 to 3 is ignored.
				switch (newIndex) {
				case 0:
					replace(R.id.main_relativelayout, mFragmentCommunity);
					break;
				case 1:
					replace(R.id.main_relativelayout, mFragmentHusbandman);
					break;
				case 2:
					replace(R.id.main_relativelayout, mFragmentSocialwork);
					break;
				case 3:
					replace(R.id.main_relativelayout, mFragmentMessage);
					break;
				}
			}
		});
	}

	private void initView2() {
		mTabsView = (AnimTabsView) mView.findViewById(R.id.publiclisten_tab);
		mFragmentManager = this.getFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.add(R.id.main_relativelayout, mFragmentCommunity);
		mFragmentTransaction.commit();
		mTabsView.addItem("社区动态");
		mTabsView.addItem("社区活动");
		mTabsView.addItem("平安北京");
		mTabsView.addItem("办事指南");
		mTabsView.setOnAnimTabsItemViewChangeListener(new AnimTabsView.IAnimTabsItemViewChangeListener() {
			@Override
			public void onChange(AnimTabsView view, int newIndex, int oldIndex) {
				// The same mapping applies in this set, except that index 2 ("平安北京") shows
				// ShaLomBJ.
				switch (newIndex) {
				case 0:
					replace(R.id.main_relativelayout, mFragmentCommunity);
					break;
				case 1:
					replace(R.id.main_relativelayout, mFragmentHusbandman);
					break;
				case 2:
					replace(R.id.main_relativelayout, mFragmentShaLomB);
					break;
				case 3:
					replace(R.id.main_relativelayout, mFragmentMessage);
					break;
				}
			}
		});
	}

	/**
	 * Uses the manager stored by initView or initView2, so it only works after one of those has
	 * run, and each call commits its own transaction.
	 */
	private void replace(int layoutId, Fragment mFragment) {
		FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
		mFragmentTransaction.replace(layoutId, mFragment);
		mFragmentTransaction.commit();
	}
}
