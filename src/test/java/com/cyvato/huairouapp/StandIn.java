/*
 * Lets Robolectric tests run the app against a local server and wait for its answers. A static
 * block runs once, when the class is first loaded. It starts stubs/server.py, reads the port from
 * the server's first output line and sets huairou.domain, and a shutdown hook stops the process
 * when the JVM exits. await turns the main looper with short sleeps until a condition holds. The
 * other helpers build on it: waiting for a toast, waiting until no client answer is pending, and
 * waiting for a login made through the login screen.
 */
package com.cyvato.huairouapp;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.activity.LoginActivity;
import com.cyvato.huairouapp.main.MyApplication;
import com.cyvato.huairouapp.util.HuairouClient;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: starts stubs/server.py once per JVM on a free port and points the app at it
 * (huairou.domain, read when WebApp loads), and runs the main looper until an answer is bound.
 */
public final class StandIn {
	static {
		// A property that is already set, for example on the command line, keeps the tests on that
		// server, and no process is started.
		if (System.getProperty("huairou.domain") == null) {
			try {
				// The argument 0 is how the free port is asked for. Stderr is merged into stdout,
				// so the first line read is whatever the server prints first.
				final Process server = new ProcessBuilder("python3", "stubs/server.py", "0")
						.redirectErrorStream(true).start();
				String line = new BufferedReader(new InputStreamReader(
						server.getInputStream())).readLine();
				System.setProperty("huairou.domain", "http://127.0.0.1:"
						+ line.substring(line.lastIndexOf(' ') + 1));
				Runtime.getRuntime().addShutdownHook(new Thread() {
					public void run() {
						server.destroy();
					}
				});
			} catch (Exception e) {
				// Class initialisation then fails, so every test that touches StandIn fails.
				throw new RuntimeException(e);
			}
		}
	}

	/** Runs the main looper until done is true; fails after 10 s. */
	public static void await(Callable<Boolean> done) throws Exception {
		// Polls about every 20 ms. Each pass first runs the queued main-looper work and then
		// checks the condition, so an answer posted to the main thread is seen in the same pass.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;) {
			ShadowLooper.idleMainLooper();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no answer bound in 10 s");
	}

	/** Runs the main looper until the latest toast says text. */
	public static void awaitToast(final String text) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Runs the main looper until the answer of every request sent has run. */
	public static void awaitAnswers() throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Reads the main queue's private idle-handler list by reflection. A pending answer
				// is recognised by a class name that starts with HuairouClient's name, which also
				// covers its nested and anonymous classes.
				for (Object idle : (List<?>) ReflectionHelpers.getField(
						Looper.getMainLooper().getQueue(), "mIdleHandlers")) {
					if (idle.getClass().getName().startsWith(HuairouClient.class.getName())) {
						return false;
					}
				}
				return true;
			}
		});
	}

	/** Logs out, as a fresh start of the app would be. */
	public static void logout() {
		// Clears the static login state that an earlier test in the same JVM may have left behind.
		MyApplication.isLogin = 0;
		WebApp.userGuid = null;
		WebApp.userName = null;
		WebApp.streetString = null;
	}

	/** Logs in through the login screen as a user would. */
	public static void login(String account, String password) throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.account_user)).setText(account);
		((TextView) login.findViewById(R.id.pass_login)).setText(password);
		// The click only sends the request. The flag is set once the answer has run on the main
		// looper, so the caller is logged in only after this wait.
		login.findViewById(R.id.user_login).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return MyApplication.isLogin == 1;
			}
		});
	}
}
