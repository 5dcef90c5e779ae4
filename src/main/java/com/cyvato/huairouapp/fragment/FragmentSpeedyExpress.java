/*
 * Shows the courier lookup form. initView fills a Spinner from seven courier name resources
 * through the inner SpinnerAdapter and wires the check button to this fragment's onClick. Pressing
 * the button pops the fragment back stack, returning to the previous screen.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.cyvato.huairouapp.R;

/**
 * 快速查询-本地便民服务-本地快递
 * 
 */
@SuppressLint("ResourceAsColor")
public class FragmentSpeedyExpress extends Fragment implements View.OnClickListener {
	private Context mContext;
	private Button mCheckBtn;
	private View mView;
	/**
	 * String resource ids, one per spinner row, in display order.
	 */
	private int[] speedy = new int[] { R.string.tiantian, R.string.shunfeng,
			R.string.EMS, R.string.zhaijisong, R.string.shentong,
			R.string.zhongtong, R.string.yuantong, };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.express_ogistics, null);
		// Application context, later used to build the spinner rows in SpinnerAdapter.getView.
		mContext = getActivity().getApplicationContext();
		initView();
		return mView;
	}

	private void initView() {
		mCheckBtn = (Button) mView.findViewById(R.id.check_btn);

		Spinner mSpinner = (Spinner) mView.findViewById(R.id.spinner);

		SpinnerAdapter mAdapter = new SpinnerAdapter();

		mSpinner.setAdapter(mAdapter);

		mCheckBtn.setOnClickListener(this);

		AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				StringBuilder strBuilder = new StringBuilder();
				strBuilder.append(getResources().getText(R.string.shunfeng));

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		};

		mSpinner.setOnItemSelectedListener(listener);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.check_btn:
			// Pops only when an entry exists, so the button does nothing when there is nowhere to
			// go back to.
			if (getFragmentManager().getBackStackEntryCount() > 0)
				getFragmentManager().popBackStack();
			break;

		default:
			break;
		}
	}

	/**
	 * Rows are identified only by position: getItem returns null and getItemId returns 0 for every
	 * row, and getCount follows the speedy array.
	 */
	class SpinnerAdapter extends BaseAdapter {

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

			// Each call builds a fresh horizontal row holding one TextView; the text is the
			// resource for this position with two leading spaces, shown at 18 sp in black.
			LinearLayout Linear = new LinearLayout(mContext);

			Linear.setOrientation(LinearLayout.HORIZONTAL);

			TextView text = new TextView(mContext);

			text.setText("  "
					+ getResources().getText(speedy[position]));
			text.setTextSize(18);

			text.setTextColor(getResources().getColor(R.color.black_color));
			Linear.addView(text);

			return Linear;
		}

	}

}
