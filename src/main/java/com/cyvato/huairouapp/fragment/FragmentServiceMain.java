package com.cyvato.huairouapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvato.huairouapp.R;

/**
 * 生活服务 start page in FragmentService's service_fram: the list service_content.
 */
public class FragmentServiceMain extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.service_main, null);
	}
}
