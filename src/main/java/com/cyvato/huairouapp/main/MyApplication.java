/*
 * Stores the Application object in a static field during onCreate and initialises the universal
 * image loader with its default configuration; the other fields hold app-wide login and map state.
 */
package com.cyvato.huairouapp.main;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends Application {

	private static MyApplication instance;

	/** 0 = logged out; WebApp.Login sets 1. */
	public static int isLogin = 0;

	/** The place ("lng,lat") of the service or spot on screen; ServiceDetail logs it on 我去. */
	public String intentMap;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this line has run.
		instance = this;
		ImageLoader.getInstance().init(
				ImageLoaderConfiguration.createDefault(this));
	}
}
