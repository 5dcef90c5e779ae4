/*
 * Stand-in for the Tencent QQ open SDK (com.tencent.tauth), not the real one: a plain sign-in stand-in
 * that signs in at once with an openid and access token it makes itself; only the members the app calls.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	private boolean sessionValid;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		// Ignores appId and context, unlike the real SDK.
		return new Tencent();
	}

	/** login answers at once, so no result comes back through the activity. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	/** Answers onComplete with a JSONObject holding "openid" and "access_token"; the session is then valid. */
	public void login(Activity activity, String scope, IUiListener listener) {
		JSONObject response = new JSONObject();
		try {
			// Random ids, where QQ issues ones tied to the user.
			response.put("openid", UUID.randomUUID().toString().replace("-", "").toUpperCase());
			response.put("access_token", UUID.randomUUID().toString().replace("-", "").toUpperCase());
		} catch (JSONException e) {
			listener.onError(new UiError());
			return;
		}
		sessionValid = true;
		listener.onComplete(response);
	}
}
