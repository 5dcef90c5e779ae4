/*
 * Renders the app's home screen in a JVM test and dumps it for a person to look at; nothing is
 * asserted. After logging out and building the launcher activity, it turns the main looper for
 * about a second so the server's answers can be bound. It then walks the view tree printing the
 * visible texts and draws the decor view into a PNG.
 */
package com.cyvato.huairouapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvato.huairouapp.activity.ActivityMain;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command: opens the launcher activity against the stand-in server, prints the
 * texts of its home screen and writes a picture of it to target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void home() throws Exception {
		StandIn.logout();
		ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
		// This is a fixed 50 passes of 20 ms, about one second, rather than a condition, so
		// anything slower is simply missing from the output and the picture.
		for (int i = 0; i < 50; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		View root = home.getWindow().getDecorView();
		print(root);
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The target folder must already exist, otherwise the FileOutputStream throws.
		FileOutputStream out = new FileOutputStream("target/home.png");
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: target/home.png");
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		}
		// Depth-first, so a parent's text prints before its children's.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			print(((ViewGroup) view).getChildAt(i));
		}
	}
}
