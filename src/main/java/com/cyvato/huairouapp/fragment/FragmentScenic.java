package com.cyvato.huairouapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.adapter.ScenicAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 景区 (travel tab 1): the scenic spots in travel_scroll through ScenicAdapter ("title", Integer
 * "image"); the list starts empty.
 */
public class FragmentScenic extends Fragment {
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.travel_scenic, null);
		((ListView) view.findViewById(R.id.travel_scroll)).setAdapter(new ScenicAdapter(list,
				getActivity(), getFragmentManager()));
		return view;
	}
}
