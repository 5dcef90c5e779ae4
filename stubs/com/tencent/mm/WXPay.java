/*
 * Stand-in for WeChat pay (Tencent's WeChat SDK, com.tencent.mm), not the real one: it pays nothing
 * and answers every order unpaid; only the member the app calls.
 */
package com.tencent.mm;

public class WXPay {

	/** Asks WeChat to pay the order; answers whether it is paid. */
	public static boolean pay(String order) {
		return false;
	}
}
