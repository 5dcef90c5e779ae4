/*
 * Shows one forum topic and its replies. The guid passed to the constructor is also stored in the
 * arguments, read back in onCreateView and handed to WebApp.LvyouDetails. The reply button swaps
 * in a ReplyFragment that is given this page's root view, on the back stack.
 */
package com.cyvato.huairouapp.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.WebApp;
import com.cyvato.huairouapp.R;

/**
 * A forum topic with its replies (lvyou_interflow_details); 回复 opens ReplyFragment, which reads
 * the topic's guid from lvyoudetails_guid. Coming back reloads the replies.
 */
@SuppressLint("ValidFragment")
public class LvyouInterFlowDetails extends Fragment {
	private String guid;

	/**
	 * Used when the system re-creates the fragment; guid then comes only from the arguments.
	 */
	public LvyouInterFlowDetails() {
		super();
	}

	public LvyouInterFlowDetails(String guid) {
		this.guid = guid;
		// Kept in the arguments too, which a re-created fragment gets back.
		Bundle arguments = new Bundle();
		arguments.putString("guid", guid);
		setArguments(arguments);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.lvyou_interflow_details, null);
		// The arguments override the field, so a re-created instance still loads its topic; with
		// no arguments guid stays null.
		if (getArguments() != null) {
			guid = getArguments().getString("guid");
		}
		view.findViewById(R.id.interflow_details_reply).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getFragmentManager().beginTransaction()
								.replace(R.id.main_newscontent, new ReplyFragment(view))
								.addToBackStack(null).commit();
					}
				});
		new WebApp(getActivity()).LvyouDetails(guid);
		return view;
	}
}
