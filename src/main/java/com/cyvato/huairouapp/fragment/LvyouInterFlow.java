/*
 * Inflates the forum page, sets the list's click handler, then has WebApp.LvyouInterFlow load the
 * topics on the hosting activity. A click reads that row's guid and replaces main_newscontent with
 * the details fragment, on the back stack, so Back returns here.
 */
package com.cyvato.huairouapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.WebApp;
import com.cyvato.huairouapp.R;

import java.util.Map;

/**
 * 旅友互动 (travel tab 4): the forum's topics in lvyou_interflow_list (rows lvyou_interflow_item);
 * a topic opens its details.
 */
public class LvyouInterFlow extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.lvyou_interflow, null);
		((ListView) view.findViewById(R.id.lvyou_interflow_list))
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View row,
							int position, long id) {
						// Each list item must be a Map holding a String under "guid"; another item
						// type throws ClassCastException.
						String guid = (String) ((Map<?, ?>) parent
								.getItemAtPosition(position)).get("guid");
						getFragmentManager().beginTransaction()
								.replace(R.id.main_newscontent, new LvyouInterFlowDetails(guid))
								.addToBackStack(null).commit();
					}
				});
		new WebApp(getActivity()).LvyouInterFlow();
		return view;
	}
}
