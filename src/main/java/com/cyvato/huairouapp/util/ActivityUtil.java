/*
 * Keeps one shared map of running activities, keyed by local class name, so any screen can finish
 * a named activity or all of them at once. getInstance lazily creates both the singleton and the
 * static map, and each method rebuilds a null map, so no call order is required.
 */
package com.cyvato.huairouapp.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Set;

public class ActivityUtil {
	
	public static HashMap<String, Activity> activityMap;
	
	public static ActivityUtil activityUtil;
	
	public static synchronized ActivityUtil getInstance(){
		if(activityUtil == null){
			activityUtil = new ActivityUtil();
		}
		if(activityMap == null){
			activityMap = new HashMap<String, Activity>();
		}
		return activityUtil;
	}
	
	/**
	 * 把已启动的Activity按类名存入HashMap中
	 */
	public void addActivity(Activity activity){
		if(activityMap == null){
			activityMap = new HashMap<String, Activity>();
		}
		// Keying by class name means a new instance of the same activity replaces the older one,
		// and only the newest is finished later.
		activityMap.put(activity.getLocalClassName(), activity);
	}
	
	/**
	 * 结束HashMap中与该Activity同名的Activity
	 */
	public void delActivity(Activity activity){
		if(activityMap == null){
			activityMap = new HashMap<String, Activity>();
		}
		if(activityMap.get(activity.getLocalClassName()) != null){
			activityMap.get(activity.getLocalClassName()).finish();
			activityMap.remove(activity.getLocalClassName());
		}
	}
	/**
	 * 结束HashMap中所有已存入的Activity
	 */
	public void destroyActivity(){
		if(activityMap == null){
			activityMap = new HashMap<String, Activity>();
		}
		Set<String> keySet = activityMap.keySet();
		for (String key : keySet) {
			activityMap.get(key).finish();
		}
		// The map is cleared after the loop rather than inside it, so the key set never changes
		// while it is being iterated.
		activityMap.clear();
	}

}
