/*
 * Shows the pay layout, and on each tap of the pay button calls WXPay.pay on the main thread and
 * toasts its boolean result, so nothing is kept between taps.
 */
package com.cyvato.huairouapp.wxpay;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.cyvato.huairouapp.R;
import com.tencent.mm.WXPay;

/**
 * 支付测试 (MainActivity flag 18): the pay layout; its pay button asks WeChat pay and says whether
 * the order is paid.
 */
public class WXPayActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay);
		findViewById(R.id.pay_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The call's return value alone picks the text; DeclarationTest flips it with
				// WXPay.setPaid to see both messages.
				Toast.makeText(WXPayActivity.this,
						WXPay.pay("支付测试") ? "已支付" : "未支付",
						Toast.LENGTH_SHORT).show();
			}
		});
	}
}
