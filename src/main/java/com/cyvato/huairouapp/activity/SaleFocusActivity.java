/*
 * Shows sale_address_layout and ends on the first tap of either text without calling setResult, so
 * its caller always receives the canceled result code.
 */
package com.cyvato.huairouapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.cyvato.huairouapp.R;

/**
 * Started for a result by AddSaleActivity (sale_add_focus): sale_address_layout, whose two texts
 * close it.
 */
public class SaleFocusActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_address_layout);
		findViewById(R.id.tap_text).setOnClickListener(this);
		findViewById(R.id.camera_text).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// v is not examined, so both texts end the screen alike.
		finish();
	}
}
