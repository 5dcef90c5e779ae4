/*
 * Callback for a date choice: set receives the chosen Date; cancel reports none.
 */
package com.cyvato.huairouapp.activity;

import java.util.Date;

public interface DateChooseResult {
	void set(Date d);
	void cancel();
}
