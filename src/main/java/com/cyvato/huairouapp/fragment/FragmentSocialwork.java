/*
 * Shows the social-work news list. onCreateView inflates the layout and takes the fragment
 * manager, then initView finds the list, asks a WebApp built on the host activity for Socialwork
 * and installs a click handler. A tap hands the tapped row's view to a NewsDetailsFragment, which
 * replace puts in the main_newscontent container.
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
import com.cyvato.huairouapp.myview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;

public class FragmentSocialwork extends Fragment
{
	private static Activity Main;
	private View mView;
	private MyListView mListview;
	private int[] image =
	{ R.drawable.image1, R.drawable.image2, R.drawable.image6,
			R.drawable.image3, R.drawable.image4, R.drawable.image5 };

	private ArrayList<HashMap<String, Object>> list;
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
		mView = inflater.inflate(R.layout.news_socialwork, null);
		// Taken before initView, because the click handler set up there calls replace, which needs
		// it.
		fragmentManager = getFragmentManager();
		initView();
		return mView;
	}

	private void initView()
	{
		mListview = (MyListView) mView.findViewById(R.id.socialwork_content);
		WebApp webApp = new WebApp(Main);
		webApp.Socialwork();
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id)
			{
				// The position is not used; the detail fragment receives the tapped row view
				// itself.
				replace(R.id.main_newscontent, new NewsDetailsFragment(view));
				Main.overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		});
	}

	protected void replace(int layout, Fragment fragment)
	{
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// addToBackStack lets the Back key undo the swap and show this list again; commit
		// schedules the transaction rather than running it at once.
		transaction.replace(layout, fragment).addToBackStack(null).commit();
	}

	/**
	 * init data
	 */
	private void initDate()
	{
		for (int i = 0; i < image.length; i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("image", image[i]);
			list.add(map);
		}

	}
}
