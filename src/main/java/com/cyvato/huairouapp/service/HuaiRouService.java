/*
 * Declares an Android service that clients cannot bind to, because onBind returns null.
 */
package com.cyvato.huairouapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HuaiRouService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
