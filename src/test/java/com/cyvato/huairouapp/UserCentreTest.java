/*
 * Checks the user centre and the per-user screens of MainActivity against the local server, logged
 * in as zhangsan wherever the screen needs a user. Each test starts logged out. openUserCentre
 * logs in through the login screen, builds UserActivity and waits until its message count reads 5,
 * which shows the profile answer was bound. list opens MainActivity with a flag that picks the
 * screen and waits for the adapter, and cell builds a row to read one text. The avatar tests feed
 * in camera and gallery results, then read the stored photo back from the server over HTTP.
 */
package com.cyvato.huairouapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.activity.MainActivity;
import com.cyvato.huairouapp.main.PulldownViewActivity;
import com.cyvato.huairouapp.main.UserActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {

	@Before
	public void start() {
		StandIn.logout();
	}

	private UserActivity openUserCentre() throws Exception {
		StandIn.login("zhangsan", "123456");
		final UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return "5".equals(text(user, R.id.user_text_messagenum));
			}
		});
		return user;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Opens MainActivity on flag and waits for the list's answer. */
	private static ListView list(int flag, int id) throws Exception {
		Activity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("flag", flag)).setup().get();
		final ListView list = (ListView) main.findViewById(id);
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				// Only the adapter's presence is awaited, so the screen must set its adapter when
				// the answer arrives and not before; otherwise the counts below would be read too
				// early.
				return list.getAdapter() != null;
			}
		});
		return list;
	}

	private static String cell(ListView list, int row, int id) {
		// Passing no recycled view gives a fresh row bound from the adapter's data for that
		// position.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id))
				.getText().toString();
	}

	@Test
	public void profileShowsTheUser() throws Exception {
		UserActivity user = openUserCentre();
		assertEquals("张三", text(user, R.id.user_uk));
		assertEquals("二号沟门村", text(user, R.id.user_ik));
		assertEquals("二号沟门村", WebApp.streetString);
		// The name field must use the activity's public tf typeface.
		assertEquals(user.tf, ((TextView) user.findViewById(R.id.user_uk)).getTypeface());
	}

	@Test
	public void menuPickOpensItsScreen() throws Exception {
		UserActivity user = openUserCentre();
		user.findViewById(R.id.user_shop_button).performClick();
		// The shop button opens a popup window, which Robolectric records as the latest one on the
		// application.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView items = (ListView) popup.getContentView().findViewById(R.id.items);
		assertEquals(7, items.getAdapter().getCount());
		assertEquals("给我的留言", cell(items, 4, R.id.title));
		// A null view is enough for performItemClick. Item 4 maps to flag 23, the same flag
		// messageListsShowTheUsersRows opens for the message from 王桂兰.
		items.performItemClick(null, 4, 4);
		Intent next = shadowOf(user).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(23, next.getIntExtra("flag", -1));
	}

	@Test
	public void avatarPhotoIsStoredAndShown() throws Exception {
		UserActivity user = openUserCentre();
		user.findViewById(R.id.user_modi).performClick();
		// Item 0 of the avatar dialog starts an activity for result with the zoom request code;
		// the dialog is then reopened and item 1 starts the camera.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals(UserActivity.zoom, shadowOf(user).getNextStartedActivityForResult().requestCode);
		user.findViewById(R.id.user_modi).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		IntentForResult camera = shadowOf(user).getNextStartedActivityForResult();
		assertEquals(UserActivity.camera, camera.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Bitmap taken = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		// Delivers a 40 by 40 bitmap in the data extra, the way a camera returns a thumbnail. The
		// activity must upload it and toast once the server accepts it.
		shadowOf(user).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", taken));
		StandIn.awaitToast("头像已更新");
		// Fetches the user again with the guid set at login. Its photo field must be a URL whose
		// body is not empty, which shows the upload was stored.
		String photo = new JSONObject(read(new URL(WebApp.Domain
				+ "/Home/Mobile/UpUsers?userguid=" + WebApp.userGuid).openStream()))
				.getJSONObject("data").getString("photo");
		assertTrue(read(new URL(photo).openStream()).length() > 0);
	}

	@Test
	public void pulldownAvatarIsCroppedOrTaken() throws Exception {
		StandIn.login("zhangsan", "123456");
		PulldownViewActivity pull = Robolectric.buildActivity(PulldownViewActivity.class)
				.setup().get();
		// Here BUTTON_NEGATIVE starts the gallery picker and BUTTON_POSITIVE the camera. A picked
		// image's content URI must lead on to the CROP action.
		IntentForResult pick = avatar(pull, AlertDialog.BUTTON_NEGATIVE);
		shadowOf(pull).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		assertEquals("com.android.camera.action.CROP",
				shadowOf(pull).getNextStartedActivity().getAction());
		IntentForResult camera = avatar(pull, AlertDialog.BUTTON_POSITIVE);
		shadowOf(pull).receiveResult(camera.intent, Activity.RESULT_OK, new Intent()
				.putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
		StandIn.awaitToast("头像已更新");
	}

	/** Taps 修改头像 and the dialog's button; gives the picker started. */
	private static IntentForResult avatar(PulldownViewActivity pull, int button) {
		((ViewGroup) pull.findViewById(R.id.table_layout)).getChildAt(6).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		// Idling lets the button's click start its picker, so the intent is recorded before it is
		// read.
		ShadowLooper.idleMainLooper();
		return shadowOf(pull).getNextStartedActivityForResult();
	}

	private static String read(InputStream in) {
		// \A matches only at the start of input, so the Scanner returns the whole stream as one
		// token. An empty stream throws NoSuchElementException, and the stream is not closed.
		return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void messageListsShowTheUsersRows() throws Exception {
		StandIn.login("zhangsan", "123456");
		// Flags 21 to 24 open the four message lists. The counts and first-row prefixes are the
		// server's rows for zhangsan, and each row starts with the sender's name and a full-width
		// colon.
		int[] flags = { 21, 22, 23, 24 };
		int[] counts = { 2, 1, 1, 1 };
		String[] first = { "二号沟门村委会：", "李四：", "王桂兰：", "刘建国：" };
		for (int i = 0; i < flags.length; i++) {
			ListView list = list(flags[i], R.id.user_listview);
			assertEquals(counts[i], list.getAdapter().getCount());
			assertTrue(cell(list, 0, R.id.user_item_content).startsWith(first[i]));
		}
	}

	@Test
	public void couponsListTheUsersCodes() throws Exception {
		StandIn.login("zhangsan", "123456");
		// Flag 8 opens the coupon list; row 0's code text carries the 优惠码： prefix and its status
		// reads 未使用.
		ListView list = list(8, R.id.salse_view);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("红螺寺门票八折", cell(list, 0, R.id.coupon_title));
		assertEquals("优惠码：HLS20150601", cell(list, 0, R.id.coupon_code));
		assertEquals("未使用", cell(list, 0, R.id.coupon_status));
	}

	@Test
	public void neighboursAreTheCommunitysOtherUsers() throws Exception {
		StandIn.login("zhangsan", "123456");
		// Flag 11 opens the neighbour list. It holds the community's users other than zhangsan, so
		// only 李四 appears.
		ListView list = list(11, R.id.neighbor_list);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("李四", cell(list, 0, R.id.neighbor_name));
		assertEquals("二号沟门村", cell(list, 0, R.id.neighbor_address));
	}

	@Test
	public void infoPageButtonClosesIt() {
		// Needs no login: the button on the flag 30 page only finishes the activity.
		Activity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("flag", 30)).setup().get();
		main.findViewById(R.id.complete_register).performClick();
		assertTrue(main.isFinishing());
	}
}
