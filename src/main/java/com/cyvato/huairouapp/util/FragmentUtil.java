/*
 * Holds a shared map of fragments keyed by fully qualified class name, and lets callers invoke
 * onDestroy on one of them or on all of them. The singleton and the map are created lazily and
 * rebuilt if null.
 */
package com.cyvato.huairouapp.util;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Set;

public class FragmentUtil {
	public static HashMap<String, Fragment> fragmentMap;
	public static FragmentUtil fragmentUtil;

	public static synchronized FragmentUtil getInstance() {
		if (fragmentUtil == null) {
			fragmentUtil = new FragmentUtil();
		}
		if (fragmentMap == null) {
			fragmentMap = new HashMap<String, Fragment>();
		}
		return fragmentUtil;
	}

	/**
	 * 把Fragment按类名存入HashMap中
	 */
	public void addFragment(Fragment fragment) {
		if (fragmentMap == null) {
			fragmentMap = new HashMap<String, Fragment>();
		}
		fragmentMap.put(fragment.getClass().getName(), fragment);
	}

	/**
	 * 对HashMap中与该Fragment同类名的Fragment调用onDestroy()
	 */
	public void delFragment(Fragment fragment) {
		if (fragmentMap == null) {
			fragmentMap = new HashMap<String, Fragment>();
		}
		// The entry is not removed after onDestroy, so it stays in the map and is included again
		// in every later destroyFragment call.
		fragmentMap.get(fragment.getClass().getName()).onDestroy();
	}

	/**
	 * 对HashMap中所有已存入的Fragment调用onDestroy()
	 */
	public void destroyFragment() {
		if (fragmentMap == null) {
			fragmentMap = new HashMap<String, Fragment>();
		}
		Set<String> keySet = fragmentMap.keySet();
		for (String key : keySet) {
			fragmentMap.get(key).onDestroy();
		}
	}
}
