/*
 * Shows the traffic-rules screen with a Spinner over three string resources. onCreateView inflates
 * the layout and takes the application context, then calls initView, which binds the spinner to
 * the inner SpinnerAdapter. No selection listener is set on the spinner.
 */
package com.cyvato.huairouapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvato.huairouapp.R;

public class FragmentSpeedyRules extends Fragment {
	private Context mContext;
	private View mView;
	private int[] speedy = new int[] { R.string.jing, R.string.jin,
			R.string.yu, };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.speedy_rules_fragment, null);
		mContext = getActivity().getApplicationContext();
		initView();
		return mView;
	}

	/**
	 * init
	 */
	private void initView() {

		Spinner mSpinner = (Spinner) mView.findViewById(R.id.small_spinner);

		SpinnerAdapter mAdapter = new SpinnerAdapter();

		mSpinner.setAdapter(mAdapter);
	}

	/**
	 * spinner 的adapter
	 * 
	 */
	class SpinnerAdapter extends BaseAdapter {
		/**
		 * The count follows speedy, so adding a resource id there adds a row.
		 */
		@Override
		public int getCount() {
			return speedy.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Builds a new row per call: one TextView with the string at this position, two
			// leading spaces, 18 sp, in black.
			LinearLayout Linear = new LinearLayout(mContext);

			Linear.setOrientation(LinearLayout.HORIZONTAL);

			TextView text = new TextView(mContext);

			text.setText("  " + getResources().getText(speedy[position]));
			text.setTextSize(18);

			text.setTextColor(getResources().getColor(R.color.black_color));
			Linear.addView(text);

			return Linear;
		}
	}
}
