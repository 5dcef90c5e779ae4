/*
 * Shows local specialties. onCreateView takes the fragment manager and inflates the layout, then
 * initView finds the list and hands both the host activity and the fragment manager to a WebApp
 * asked for Specialty. A tap opens a SpecialtyDetailsFragment built from the tapped row's view in
 * main_newscontent.
 */
package com.cyvato.huairouapp.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.myview.CustomListView;

/**
 * 游-旅游推荐-地方特色
 */
public class FragmentSpecialty extends Fragment
{
	private CustomListView mGridView;
	private static Activity Main;
	private View mView;
	private FragmentManager fragmentManager;

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		Main = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		mView = inflater.inflate(R.layout.travel_specialty, null);
		// Must be set before initView, which passes it to WebApp and whose click handler uses it
		// through replace.
		fragmentManager = getFragmentManager();
		initView();
		return mView;
	}

	private void initView()
	{
		mGridView = (CustomListView) mView
				.findViewById(R.id.travel_specialty_gridview);
		WebApp webApp = new WebApp(Main, fragmentManager);
		webApp.Specialty();
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				replace(R.id.main_newscontent, new SpecialtyDetailsFragment(
						view));
			}
		});
	}

	protected void replace(int layout, Fragment fragment)
	{

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// Added to the back stack, so Back returns from the details to this list.
		transaction.replace(layout, fragment).addToBackStack(null).commit();
	}

}
