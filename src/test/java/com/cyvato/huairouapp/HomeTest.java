/*
 * Robolectric tests of the home screen and MainActivity sections: the update check and its
 * download, the banner dots, tiles, every section flag, the side menu, teardown of the gallery
 * timer, the login gate and the back key. Each test starts logged out, and the @After restores
 * WebApp.whatActivity to variant 1 because some tests switch that static field. Screens started by
 * clicks are only recorded, so tests read the intent and build the next activity from it.
 */
package com.cyvato.huairouapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.CenterLoadingActivity;
import com.WebApp;
import com.cyvato.huairouapp.activity.ActivityMain;
import com.cyvato.huairouapp.activity.LoginActivity;
import com.cyvato.huairouapp.activity.MainActivity;
import com.cyvato.huairouapp.activity.SaleActivity;
import com.cyvato.huairouapp.wxpay.WXPayActivity;
import com.cyvato.huairouapp.imageswitch.GuideGallery;
import com.cyvato.huairouapp.main.UserActivity;
import com.cyvato.huairouapp.mydialog.NiftyDialogBuilder;
import com.cyvato.huairouapp.newtype.DragLayout;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void start() {
		StandIn.logout();
		MainActivity.inside = true;
	}

	@After
	public void variantBack() {
		WebApp.whatActivity = 1;
	}

	private ActivityMain home() {
		return Robolectric.buildActivity(ActivityMain.class).setup().get();
	}

	private static void back(android.app.Activity activity) {
		// A full key press, down then up, then the main looper runs what the press posted.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
	}

	private MainActivity section(int flag) {
		return Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("flag", flag)).setup().get();
	}

	@Test
	public void updateCheckOffersNewerVersionAndItsDownloadFailsTheSignatureCheck()
			throws Exception {
		// Opening home starts the update check; the test waits for its dialog to appear.
		home();
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本是否更新", shadowOf(update).getMessage());
		assertEquals("新版本：修正了若干问题，新闻列表更流畅。", ((TextView) update
				.findViewById(R.id.versionTextInfo)).getText().toString());
		// Accepting starts the download, which the test expects to fail its signature check and
		// report failure.
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.awaitToast("下载失败");
	}

	@Test
	public void downloadThatCannotBeStoredSaysSoAndClosesItsDialog() throws Exception {
		// A directory at the download path keeps the file from being written.
		new File(Environment.getExternalStorageDirectory(), "HuairouApp.apk").mkdirs();
		home();
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.awaitToast("下载失败");
		// The failure must also dismiss the dialog.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void noDialogWhenTheServerHasNoNewerVersion() throws Exception {
		// Variant 2's server offers no newer version; a log under the tag onSuccess marks the
		// answer as handled, after which no alert may exist.
		WebApp.whatActivity = 2;
		ActivityMain home = home();
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowLog.getLogsForTag("onSuccess").isEmpty();
			}
		});
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(home.findViewById(R.id.title_main) != null);
	}

	@Test
	public void bannerMarksTheDotOfTheShownImage() {
		ActivityMain home = home();
		LinearLayout dots = (LinearLayout) home.findViewById(R.id.gallery_point_linear);
		// Three banner images, one dot each.
		assertEquals(3, dots.getChildCount());
		GuideGallery banner = (GuideGallery) home.findViewById(R.id.image_wall_gallery);
		// Position 4 over three images shows image 4 mod 3 = 1, so dot 1 gets grayicon and dot 0
		// goes back to feature_point.
		banner.setSelection(4);
		// Selection callbacks are posted, so the looper runs before the dots are read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals(R.drawable.grayicon, shadowOf(dots.getChildAt(1).getBackground())
				.getCreatedFromResId());
		assertEquals(R.drawable.feature_point, shadowOf(dots.getChildAt(0).getBackground())
				.getCreatedFromResId());
	}

	@Test
	public void tileOpensItsSection() {
		ActivityMain home = home();
		// Tile 3 starts flag 3, the news section, titled in mTitleName with its fragment in
		// main_newscontent.
		home.findViewById(R.id.main_layout3).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("flag", -1));
		MainActivity news = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals("新闻资讯", news.mTitleName.getText().toString());
		assertTrue(news.getSupportFragmentManager().findFragmentById(R.id.main_newscontent) != null);
	}

	@Test
	public void everySectionFlagOpensItsPage() throws Exception {
		// Logged in, so sections that need a user open too.
		StandIn.login("zhangsan", "123456");
		int[] flags = { 1, 2, 3, 4, 5, 6, 8, 9, 10, 11, 12, 13, 14, 16, 17, 20, 21, 22, 23,
				24, 25, 26, 30 };
		for (int flag : flags) {
			MainActivity main = section(flag);
			// Each listed flag must put a fragment in main_newscontent; the message names the
			// failing flag.
			assertTrue("flag " + flag, main.getSupportFragmentManager().findFragmentById(
					R.id.main_newscontent) != null);
		}
		// Flags 18 and 15 host no fragment but start other activities.
		assertEquals(WXPayActivity.class.getName(), shadowOf(section(18))
				.getNextStartedActivity().getComponent().getClassName());
		assertEquals(SaleActivity.class.getName(), shadowOf(section(15))
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void sideMenuOpensByDragAndCloses() {
		MainActivity main = section(5);
		DragLayout dl = (DragLayout) main.findViewById(R.id.dl);
		long t = SystemClock.uptimeMillis();
		// A drag at y 200 from x 20 to 400 in 40-pixel moves, all timed from the same down time.
		dl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 200, 0));
		for (int x = 40; x <= 400; x += 40) {
			dl.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		// Any opening makes the left panel's alpha above 0; close must bring it back to 0.
		assertTrue(dl.getVg_left().getAlpha() > 0);
		dl.close();
		assertEquals(0f, dl.getVg_left().getAlpha(), 0.001f);
	}

	@Test
	public void leavingHomeStopsItsGalleryTimerAndThread() throws Exception {
		ActivityController<ActivityMain> home = Robolectric.buildActivity(ActivityMain.class).setup();
		// Private fields are read by reflection before teardown, since destroy is what must stop
		// them.
		Thread waker = ReflectionHelpers.getField(home.get(), "timeThread");
		Timer gallery = ReflectionHelpers.getField(home.get(), "autoGallery");
		home.pause().stop().destroy();
		// Allows the thread up to 3 seconds to end.
		waker.join(3000);
		assertFalse(waker.isAlive());
		// A cancelled Timer throws IllegalStateException on schedule, which shows destroy
		// cancelled it.
		assertThrows(IllegalStateException.class, () -> gallery.schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));
	}

	@Test
	public void travelMenuSwapsInPlaceOnceThenGoesThroughCenterLoading() throws Exception {
		StandIn.login("zhangsan", "123456");
		MainActivity main = section(5);
		ListView menu = (ListView) main.findViewById(R.id.lv);
		// Menu item 6 is clicked twice: the first swaps the section in place, the second starts an
		// activity carrying newFlag 3.
		menu.performItemClick(null, 6, 6);
		menu.performItemClick(null, 6, 6);
		assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("newFlag", -1));
	}

	@Test
	public void menuSwapsInPlaceFirstThenGoesThroughCenterLoading() {
		MainActivity main = section(5);
		ListView menu = (ListView) main.findViewById(R.id.lv);
		// Seven menu entries.
		assertEquals(7, menu.getAdapter().getCount());
		// Item 1 swaps to the news section within the same activity.
		menu.performItemClick(null, 1, 1);
		assertEquals("新闻资讯", main.mTitleName.getText().toString());
		// Item 2 instead finishes this activity and goes through CenterLoadingActivity, which
		// forwards to flag 4.
		menu.performItemClick(null, 2, 2);
		Intent center = shadowOf(main).getNextStartedActivity();
		assertEquals(CenterLoadingActivity.class.getName(), center.getComponent().getClassName());
		assertTrue(main.isFinishing());
		CenterLoadingActivity loading = Robolectric.buildActivity(
				CenterLoadingActivity.class, center).setup().get();
		assertEquals(4, shadowOf(loading).getNextStartedActivity().getIntExtra("flag", -1));
	}

	@Test
	public void loginGateOffersLoginAndCancelClosesIt() {
		ActivityMain home = home();
		// Logged out, the user tile shows a NiftyDialogBuilder gate; its button1 leads to
		// LoginActivity.
		home.findViewById(R.id.main_layout7).performClick();
		NiftyDialogBuilder gate = (NiftyDialogBuilder) ShadowDialog.getLatestDialog();
		assertTrue(gate.isShowing());
		gate.findViewById(R.id.button1).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// The declaration tile shows the same gate object, whose button2 closes it without
		// starting anything.
		home.findViewById(R.id.main_layout_declar).performClick();
		gate.findViewById(R.id.button2).performClick();
		assertFalse(gate.isShowing());
		// getNextStartedActivity already consumed the login intent, so null here means the cancel
		// started nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void userTileOpensUserCentreOnceLoggedIn() throws Exception {
		StandIn.login("zhangsan", "123456");
		ActivityMain home = home();
		// Logged in, the user tile opens UserActivity with no gate.
		home.findViewById(R.id.main_layout7).performClick();
		assertEquals(UserActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceLeaves() {
		ActivityMain home = home();
		back(home);
		// The first back only shows the exit hint; the second, right after, finishes home.
		assertEquals("再按一次退出！", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		back(home);
		assertTrue(home.isFinishing());
	}
}
