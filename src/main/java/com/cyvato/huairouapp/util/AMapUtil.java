/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the device's default time zone.
 */
package com.cyvato.huairouapp.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AMapUtil {

	/**
	 * 毫秒时间转为 yyyy-MM-dd HH:mm:ss
	 */
	public static String convertToTime(long time) {
		// A new formatter per call, since SimpleDateFormat instances keep mutable state and must
		// not be shared across threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
	}
}
