/*
 * Runs the login screen: it restores saved options from the "loginvalue" preferences, keeps the
 * remember and auto-login boxes consistent, and on a button press saves the options before calling
 * WebApp to log in. When auto-login was saved, initView logs in at once from the stored USER
 * value. A QQ login through the Tencent SDK reaches onComplete only because onActivityResult
 * forwards to mTencent, and onComplete then posts the response to qqLoginHandler. Tapping the
 * register area opens RegisterActivity and closes this screen.
 */
package com.cyvato.huairouapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.WebApp;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.cyvato.huairouapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

	public static final String USERNAME = "USERNAME";
	public static final String PASSWORD = "PASSWORD";
	public static final String REMPASSWORD = "REMPASSWORD";
	public static final String AUTOLOGIN = "AUTOLOGIN";
	/** The user that a login with auto-login ticked answered, kept in place of the password. */
	public static final String USER = "USER";

	private EditText mUser, mPass;
	private CheckBox remPassCb;
	private CheckBox autoLoginCheckBox;
	private Button mLogin, qq_login;
	private RelativeLayout mNewUser;
	private LinearLayout rel;
	private Intent in;
	/**
	 * Static and replaced on every onCreate, so it refers to the SDK instance of the most recent
	 * LoginActivity.
	 */
	public static Tencent mTencent;
	/**
	 * Static editor over the "loginvalue" preferences, set in initView; saveState writes through
	 * it and commits.
	 */
	public static SharedPreferences.Editor editor;
	public static final String mAppid = "YOUR_QQ_APP_ID";
	private Context context;

	private boolean autoLogin;
	private boolean remeberPwd;
	private String userName;
	private String passWord;
	private SharedPreferences sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_login);
		context = this;
		mTencent = Tencent.createInstance(mAppid, context);
		rel = (LinearLayout) findViewById(R.id.bac_login);
		initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Handing the result to the SDK is what lets it deliver the QQ login outcome to the
		// IUiListener given in quckLogin.
		mTencent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		System.out.println("++++++LoginActivity" + "onStart");
		super.onStart();
	}

	private void initView() {
		qq_login = (Button) findViewById(R.id.qq_login);
		mLogin = (Button) findViewById(R.id.user_login);
		mNewUser = (RelativeLayout) findViewById(R.id.user_new);
		mUser = (EditText) findViewById(R.id.account_user);
		mPass = (EditText) findViewById(R.id.pass_login);
		remPassCb = (CheckBox) findViewById(R.id.remeber_pass);
		autoLoginCheckBox = (CheckBox) findViewById(R.id.auto_login);
		// 设置事件监听
		remPassCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Unticking remember also unticks auto-login, and the next listener ticks remember
				// when auto-login is ticked, so auto-login never stays on without remember.
				if (!isChecked) {
					autoLoginCheckBox.setChecked(false);
				}
			}

		});

		autoLoginCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					remPassCb.setChecked(isChecked);
				}
			}

		});

		mLogin.setOnClickListener(this);
		mNewUser.setOnClickListener(this);
		qq_login.setOnClickListener(this);

		sp = getSharedPreferences("loginvalue", MODE_PRIVATE);
		editor = sp.edit();
		// Both flags default to false when the preferences were never written, so a first launch
		// restores nothing.
		autoLogin = sp.getBoolean(AUTOLOGIN, false);
		remeberPwd = sp.getBoolean(REMPASSWORD, false);
		if (remeberPwd) {
			userName = sp.getString(USERNAME, "");
			// saveState removes PASSWORD whenever remember is ticked, so after such a save this
			// reads "" and the password field starts empty.
			passWord = sp.getString(PASSWORD, "");
			mUser.setText(userName);
			mPass.setText(passWord);
			remPassCb.setChecked(true);

			if (autoLogin) {
				// Logs in at once from the stored USER string, which is null when that key is
				// absent; the box is ticked only after the call.
				new WebApp(this).Login(sp.getString(USER, null));
				autoLoginCheckBox.setChecked(true);
			}

			// The Enter-key listener is installed only when remember was saved, and it uses the
			// userName and passWord fields, which hold the restored values or those of the last
			// button press.
			mPass.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean handled = false;
					if (keyCode == KeyEvent.KEYCODE_ENTER
							&& event.getAction() == KeyEvent.ACTION_DOWN) {
						login(userName, passWord);
						handled = true;
					}
					return handled;
				}
			});
		}
	}

	/**
	 * Calls WebApp.Login() with no arguments and always returns false; no caller reads the result.
	 */
	private boolean login(String userName, String passWord) {
		boolean flag = false;
		new WebApp(this).Login();
		return flag;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_new:
			// 跳转到注册页面
			in = new Intent(this, RegisterActivity.class);
			startActivity(in);
			// Slide animations are applied only on API 16 and later; older devices get the default
			// transition.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
			finish();
			break;
		case R.id.qq_login:
			quckLogin();
			break;
		case R.id.user_login:
			// Values are trimmed before saving, so " bob " is stored as "bob".
			userName = mUser.getText().toString().trim();
			passWord = mPass.getText().toString().trim();
			saveState(userName, passWord);
			login(userName, passWord);
			break;
		}
	}

	public void quckLogin() {
		// Nothing happens when the session is already valid; only a fresh login reaches the
		// listener.
		if (!mTencent.isSessionValid()) {
			mTencent.login(this, "all", new IUiListener() {

				@Override
				public void onError(UiError arg0) {
				}

				@Override
				public void onComplete(Object response) {
					JSONObject json = (JSONObject) response;
					try {
						String openid = json.getString("openid");
						String access_token = json.getString("access_token");

						Toast.makeText(
								LoginActivity.this,
								"OpenId=" + openid + "\nAccess_Token="
										+ access_token, Toast.LENGTH_SHORT)
								.show();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The same response is posted to qqLoginHandler with what = 0, the only code
					// it acts on.
					Message msg = new Message();
					msg.obj = response;
					msg.what = 0;
					qqLoginHandler.sendMessage(msg);
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}

	private void saveState(String username, String password) {
		// An unticked remember box clears both flags and every stored credential key; a ticked one
		// keeps only the user name and records auto-login from its box.
		if (!remPassCb.isChecked()) {
			editor.putBoolean(REMPASSWORD, false);
			editor.putBoolean(AUTOLOGIN, false);
			editor.remove(USERNAME);
			editor.remove(PASSWORD);
			editor.remove(USER);
			editor.commit();
		} else {
			editor.putString(USERNAME, username);
			editor.remove(PASSWORD);
			editor.putBoolean(LoginActivity.REMPASSWORD, true);
			if (autoLoginCheckBox.isChecked()) {
				editor.putBoolean(LoginActivity.AUTOLOGIN, true);
			} else {
				editor.putBoolean(LoginActivity.AUTOLOGIN, false);
			}
			editor.commit();
		}
	}

	Handler qqLoginHandler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			// A response missing openid or access_token is caught and only printed, so no toast
			// appears for it.
			if (msg.what == 0) {
				JSONObject json = (JSONObject) msg.obj;
				try {
					String openid = json.getString("openid");
					String access_token = json.getString("access_token");
					System.out.println("OpenId=" + openid + "\nAccess_Token="
							+ access_token);

					Toast.makeText(
							LoginActivity.this,
							"OpenId=" + openid + "\nAccess_Token="
									+ access_token, Toast.LENGTH_SHORT).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
	}
}
