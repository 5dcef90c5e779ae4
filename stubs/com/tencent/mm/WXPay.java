/*
 * Stand-in for WeChat pay (Tencent's WeChat SDK, com.tencent.mm), not the real one: it pays nothing
 * and answers every order unpaid, unless a test's own call sets it paid; only the member the app
 * calls, and that setting.
 */
package com.tencent.mm;

public class WXPay {

	private static boolean paid;

	/** For tests only: whether orders are answered paid. Nothing in the app calls it. */
	public static void setPaid(boolean answer) {
		paid = answer;
	}

	/** Asks WeChat to pay the order; answers whether it is paid. */
	public static boolean pay(String order) {
		return paid;
	}
}
