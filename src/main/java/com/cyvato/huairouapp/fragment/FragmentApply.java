/*
 * Shows an application form whose spinner offers five report types taken from string resources.
 * SpinnerAdapter builds each row as a new horizontal LinearLayout holding one padded TextView.
 * While doing so, it also enables the activity's report_Button, gives it the blue background, and
 * sets its click handler to call WebApp's FragmentApply with the activity saved in onAttach. So
 * the button is prepared only once the spinner draws a row, and again every time a row is drawn.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.R;

public class FragmentApply extends Fragment {
	private View mView;
	/**
	 * This field is static and shared by every instance. Its report_Button is the one looked up
	 * and its reference is the one passed to WebApp, and it belongs to whichever activity was
	 * attached most recently.
	 */
	private static Activity Main;
	private int[] title = { R.string.Report1, R.string.Report2,
			R.string.Report3, R.string.Report4, R.string.Report5 };
	private Context mContext;

	public void onAttach(Activity main) {
		super.onAttach(main);
		Main = main;
	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.new_sqjy, null);
		mContext = getActivity().getApplicationContext();
		initView();
		return mView;
	}

	private void initView() {
		Spinner mSpinner = (Spinner) mView.findViewById(R.id.apply_spinner);
		SpinnerAdapter mAdapter = new SpinnerAdapter();
		mSpinner.setAdapter(mAdapter);
		AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				StringBuilder strBuilder = new StringBuilder();
				strBuilder.append(getResources().getText(R.string.shunfeng));
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		};
		mSpinner.setOnItemSelectedListener(listener);
	}

	class SpinnerAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return title.length;
		}

		@Override
		public Object getItem(int position) {
			// Rows are identified by position alone; the adapter provides no item object and no
			// distinct id.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint({ "ResourceAsColor", "NewApi" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so a completely new row is built on every call.
			LinearLayout linearLayout = new LinearLayout(mContext);
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			TextView textView = new TextView(mContext);
			textView.setText("  " + getResources().getText(title[position]));
			textView.setTextSize(12);
			textView.setTextColor(getResources().getColor(R.color.black_color));
			linearLayout.addView(textView);
			// The button is looked up in the activity's view hierarchy, not in mView, so it must
			// exist in the activity's current layout whenever a row is drawn.
			Button _button = (Button) Main.findViewById(R.id.report_Button);
			_button.setEnabled(true);
			// setBackground exists from Jelly Bean on; older versions use setBackgroundDrawable,
			// which sets the same drawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				_button.setBackground(Main.getResources().getDrawable(R.drawable.bule_button_up));
			} else {
				_button.setBackgroundDrawable(Main.getResources().getDrawable(R.drawable.bule_button_up));
			}
			// Each row drawn sets a new listener that replaces the previous one; the button keeps
			// only the latest.
			_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new WebApp(Main).FragmentApply();
				}
			});
			return linearLayout;
		}
	}
}
