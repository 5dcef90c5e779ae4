/*
 * Builds the page in code on every onCreateView: a white vertical LinearLayout holding a title
 * TextView and a button. Clicking the button starts a new MainActivity with the int extra "flag"
 * set to 17.
 */
package com.cyvato.huairouapp.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvato.huairouapp.activity.MainActivity;

/**
 * 物业服务 (MainActivity flag 16): a title and a 事件申报 button that opens MainActivity with flag 17
 * (DeclareFragment). R holds no layout for it, so the page is built here.
 */
public class PropertyServiceFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(getActivity());
		title.setText("物业服务");
		title.setTextColor(0xFF333333);
		// The one-argument setTextSize takes scaled pixels, while setPadding below takes raw
		// pixels.
		title.setTextSize(20);
		title.setPadding(20, 20, 20, 20);
		layout.addView(title);
		Button declare = new Button(getActivity());
		declare.setText("事件申报");
		declare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses getActivity() as the context, so the fragment must still be attached when
				// the button is clicked.
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.putExtra("flag", 17);
				startActivity(intent);
			}
		});
		layout.addView(declare);
		return layout;
	}
}
