package com.cyvato.huairouapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvato.huairouapp.R;

/**
 * 旅友互动 (travel tab 4): the 发帖 button lvyou_add and the topic list lvyou_interflow_list
 * (rows lvyou_interflow_item, adapter.LvyouAdapter).
 */
public class LvyouInterFlow extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.lvyou_interflow, null);
	}
}
