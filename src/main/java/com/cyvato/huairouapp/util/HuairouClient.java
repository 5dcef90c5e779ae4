/*
 * Sends every GET and POST through one shared AsyncHttpClient and pins each response handler to
 * the calling thread's message queue until its request is finished. The calling thread must have a
 * Looper, because the pin is an idle handler on Looper.myQueue().
 */
package com.cyvato.huairouapp.util;

import android.os.Looper;
import android.os.MessageQueue;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

/**
 * The one AsyncHttpClient of the app; its answers come back on the calling thread's looper.
 */
public class HuairouClient {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		keep(responseHandler, client.get(url, params, responseHandler));
	}

	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		keep(responseHandler, client.post(url, params, responseHandler));
	}

	/**
	 * loopj holds a handler only weakly once its request has ended, so the looper keeps it until
	 * it is idle after the end, when the answer has run.
	 */
	private static void keep(final AsyncHttpResponseHandler responseHandler,
			final RequestHandle request) {
		// queueIdle runs each time the queue goes idle; returning true keeps this idle handler
		// registered and false removes it, so the strong reference lasts until the first idle pass
		// after the request is finished.
		Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
			// Held, not read, so the response handler stays strongly reachable while this idle
			// handler is registered.
			AsyncHttpResponseHandler kept = responseHandler;

			@Override
			public boolean queueIdle() {
				return !request.isFinished();
			}
		});
	}
}
