/*
 * Lists declarations and opens either one declaration's detail screen or the new-declaration
 * screen, each as a separate activity. onAttach saves the host activity, and onCreateView inflates
 * the layout and wires up the list and the submit button. onResume calls WebApp's Declare every
 * time the fragment returns to the foreground, so coming back from either launched activity makes
 * that call again.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.DeclarActivity;
import com.cyvato.huairouapp.activity.DeclarDetialActivity;
import com.cyvato.huairouapp.myview.CustomListView;

public class DeclareFragment extends Fragment {
	private View mView;
	private Activity Main;
	private CustomListView listView;
	private Button submit;
	private FragmentManager mFragmentManager;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.Main = activity;
	}

	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.declare, null);
		mFragmentManager = getFragmentManager();
		initView();
		return mView;
	}

	@Override
	public void onResume() {
		// This runs before super.onResume. Main is already set by then, because onAttach always
		// runs before onResume.
		new WebApp(Main).Declare();
		super.onResume();
	}

	private void initView() {
		listView = (CustomListView) mView.findViewById(R.id.declare_list);
		submit = (Button) mView.findViewById(R.id.declare_submit);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The guid is read from the tapped row's own view, so every row layout must
				// contain a community_guid TextView. The value is passed on under the key
				// "declarguid".
				TextView GuidView = (TextView) view
						.findViewById(R.id.community_guid);
				String guid = GuidView.getText().toString();
				Intent intent = new Intent(Main,
						DeclarDetialActivity.class);
				intent.putExtra("declarguid", guid);
				startActivity(intent);
				// The slide animation is applied only on Jelly Bean and later; older versions keep
				// the default transition.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Main.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}

		});

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This is started through the host activity itself, while the item click uses the
				// fragment's startActivity. Both end with the same slide animation.
				Intent intent = new Intent(Main, DeclarActivity.class);
				Main.startActivity(intent);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					Main.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
				}
			}

		});
	}

	private void replace(int layout, Fragment fragment) {
		FragmentTransaction beginTransaction = mFragmentManager
				.beginTransaction();
		beginTransaction.replace(layout, fragment).addToBackStack(null).commit();
	}
}
