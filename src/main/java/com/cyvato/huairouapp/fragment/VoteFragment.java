/*
 * Shows a voting screen whose two actions share one click listener. The confirm button shows a
 * short toast, and the details text opens a dialog listing fixed results with an OK button.
 */
package com.cyvato.huairouapp.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvato.huairouapp.R;

public class VoteFragment extends Fragment implements View.OnClickListener{

	private View mView;
	private Button mAffirmVote;
	private TextView mDetails;
	private Context mContext;  
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.vote_fragment, null);
		// The application context is enough for the toast; the dialog below uses getActivity()
		// instead, since an AlertDialog needs an Activity context.
		mContext = getActivity().getApplicationContext();
		initView();
		return mView;
	}

	private void initView() {	
		mAffirmVote = (Button) mView.findViewById(R.id.affirm_vote);
		mDetails = (TextView) mView.findViewById(R.id.vote_details);
		mAffirmVote.setOnClickListener(this);
		mDetails.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; ids other than the two registered in initView fall through to
		// default and do nothing.
		switch (v.getId()) {
		case R.id.affirm_vote:
			Toast.makeText(mContext, "投票成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.vote_details:
			new AlertDialog.Builder(getActivity())
			.setTitle("投票结果：")
			.setItems(
					new String[] { "A 成龙  58%", "B 李连杰  30%",
							"C 洪金宝  12%" }, null).setNegativeButton("确定", null)
					.show();
			break;

		default:
			break;
		}		
	}
}
