package com.cyvato.huairouapp.wxpay;

import android.app.Activity;
import android.os.Bundle;

import com.cyvato.huairouapp.R;

/**
 * 支付测试 (MainActivity flag 18): the pay layout with its three buttons; paying is not wired yet.
 */
public class WXPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
	}
}
