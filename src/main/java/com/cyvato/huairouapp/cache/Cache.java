/*
 * Builds the update-info and APK download addresses by appending fixed paths to WebApp.Domain.
 */
package com.cyvato.huairouapp.cache;

import com.WebApp;

public class Cache {
	public static final String UpdateUrl = WebApp.Domain
			+ "/Home/Mobile/Update/updateinfo";
	public static final String DownloadUrl = WebApp.Domain
			+ "/Home/Mobile/Update/SJSApp.apk";
}
