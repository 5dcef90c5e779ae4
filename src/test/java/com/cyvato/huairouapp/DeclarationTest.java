/*
 * Robolectric tests of event declarations for a seeded account: the section 17 list, the
 * DeclarActivity form with camera photos, the detail page with its reply, and the pay screen.
 * Helpers build each screen from the intent the previous one recorded, then poll with
 * StandIn.await until asynchronously loaded lists and fields are bound. New titles get a
 * millisecond suffix, so rows left by earlier runs are never matched.
 */
package com.cyvato.huairouapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.activity.DeclarActivity;
import com.cyvato.huairouapp.activity.DeclarDetialActivity;
import com.cyvato.huairouapp.activity.MainActivity;
import com.cyvato.huairouapp.wxpay.WXPayActivity;
import com.tencent.mm.WXPay;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeclarationTest {

	/**
	 * Every test logs in as the same seeded account, whose declarations the list shows.
	 */
	@Before
	public void start() throws Exception {
		StandIn.logout();
		StandIn.login("zhangsan", "123456");
	}

	@Test
	public void listsOnlyMyDeclarations() throws Exception {
		ListView list = (ListView) page().get().findViewById(R.id.declare_list);
		assertTrue(row(list, "村口路灯不亮") >= 0);
		// A declaration not listed for this account must be absent.
		assertEquals(-1, row(list, "河边垃圾堆放"));
	}

	@Test
	public void declaresAnEvent() throws Exception {
		ActivityController<MainActivity> page = page();
		page.get().findViewById(R.id.declare_submit).performClick();
		Intent next = shadowOf(page.get()).getNextStartedActivity();
		String title = "路面塌陷" + System.currentTimeMillis();
		DeclarActivity form = form(next, title, "13800000000");
		photo(form);
		submit(form);
		// The success toast is already shown by the time the form finishes.
		assertEquals("申报成功", ShadowToast.getTextOfLatestToast());
		// Pausing and resuming the list page makes it load again, so the new row can appear.
		page.pause().resume();
		final ListView list = (ListView) page.get().findViewById(R.id.declare_list);
		await(list, title);
	}

	@Test
	public void readsADeclarationAndItsReply() throws Exception {
		Activity detail = detail("村口路灯不亮");
		assertEquals("道路设施", text(detail, R.id.declar_kind2));
		assertEquals("二号沟门村", text(detail, R.id.patrol_latlng));
		assertTrue(text(detail, R.id.declar_recontent2).startsWith("已通知汤河口镇市政所"));
		assertEquals("2026-11-04 16:20", text(detail, R.id.patrol_time));
		// The detail fills WebApp.ImagePath with the declaration's image URLs, all under the
		// server's image path.
		assertEquals(1, WebApp.ImagePath.size());
		assertTrue(WebApp.ImagePath.get(0).startsWith(WebApp.Domain + "/Home/Mobile/Image/"));
	}

	@Test
	public void deletedPhotoIsNotSent() throws Exception {
		String title = "树木倒伏" + System.currentTimeMillis();
		DeclarActivity form = form(null, title, "13800000001");
		photo(form);
		// Two photos are taken, then the first is deleted from its row; only one must reach the
		// server.
		photo(form);
		((ViewGroup) form.findViewById(R.id.images)).getChildAt(0)
				.findViewById(R.id.delete).performClick();
		submit(form);
		Activity detail = detail(title);
		assertEquals(1, WebApp.ImagePath.size());
		assertEquals("道路设施", text(detail, R.id.declar_kind2));
	}

	@Test
	public void retakenLastPhotoIsSentOnce() throws Exception {
		String title = "占道经营" + System.currentTimeMillis();
		DeclarActivity form = form(null, title, "13800000002");
		// Seven taps, yet four images after two deletions: the test expects the seventh tap, on
		// the last slot, to replace the last photo rather than add one, so six are held and 6 - 2
		// = 4.
		for (int i = 0; i < 7; i++) {
			photo(form);
		}
		ViewGroup images = (ViewGroup) form.findViewById(R.id.images);
		images.getChildAt(0).findViewById(R.id.delete).performClick();
		images.getChildAt(0).findViewById(R.id.delete).performClick();
		submit(form);
		detail(title);
		assertEquals(4, WebApp.ImagePath.size());
	}

	@Test
	public void emptyPhoneGivesItsMessage() throws Exception {
		DeclarActivity form = form(null, "井盖丢失", "");
		// An empty phone stops submission with its message and keeps the form open.
		form.findViewById(R.id.declar_submit).performClick();
		assertEquals("请填写电话", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	@Test
	public void payTestSaysWhetherPaid() {
		Activity pay = Robolectric.buildActivity(WXPayActivity.class).setup().get();
		pay.findViewById(R.id.pay_btn).performClick();
		// WXPay starts unpaid; setPaid is static, so the finally block resets it for other tests.
		assertEquals("未支付", ShadowToast.getTextOfLatestToast());
		WXPay.setPaid(true);
		try {
			pay.findViewById(R.id.pay_btn).performClick();
			assertEquals("已支付", ShadowToast.getTextOfLatestToast());
		} finally {
			WXPay.setPaid(false);
		}
	}

	/** 事件申报 as the home tile opens it, once its list is bound. */
	private ActivityController<MainActivity> page() throws Exception {
		// Flag 17 is the declaration list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
				.putExtra("flag", 17);
		ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class,
				intent).setup();
		// Returns only once a known seeded row is bound, so callers always get a loaded list.
		await((ListView) page.get().findViewById(R.id.declare_list), "村口路灯不亮");
		return page;
	}

	/** The form, its kind spinner (filled from the raw file) set to 道路设施, title, phone and text typed. */
	private static DeclarActivity form(Intent intent, String title, String phone) {
		// The intent may be null when a test has no starting intent to pass.
		DeclarActivity form = Robolectric.buildActivity(DeclarActivity.class, intent).setup().get();
		Spinner kind = (Spinner) form.findViewById(R.id.declar_kind);
		// Five kinds are expected; index 1 is the kind the detail checks later.
		assertEquals(5, kind.getCount());
		kind.setSelection(1);
		((TextView) form.findViewById(R.id.declar_title)).setText(title);
		((TextView) form.findViewById(R.id.declar_phone)).setText(phone);
		((TextView) form.findViewById(R.id.declar_content)).setText("汤河口镇二号沟门村路段，请尽快处理。");
		return form;
	}

	/** Taps the blank slot and answers as the camera does, with the photo as the "data" extra. */
	private static void photo(DeclarActivity form) {
		ViewGroup images = (ViewGroup) form.findViewById(R.id.images);
		// While room remains, the last child is the empty slot; tapping its image starts the
		// camera for a result.
		images.getChildAt(images.getChildCount() - 1).findViewById(R.id.image).performClick();
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		// receiveResult routes RESULT_OK and the bitmap to the form as the answer to the recorded
		// request.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	private static void submit(final DeclarActivity form) throws Exception {
		form.findViewById(R.id.declar_submit).performClick();
		// Waits until the form finishes, which the tests take as a completed submission.
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return form.isFinishing();
			}
		});
	}

	/** Taps the declaration's row and opens the detail it starts, once bound. */
	private Activity detail(String title) throws Exception {
		MainActivity page = page().get();
		ListView list = (ListView) page.findViewById(R.id.declare_list);
		int i = row(list, title);
		// A view taken from the adapter is passed so the click listener gets a real row; position
		// and id are both i.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(DeclarDetialActivity.class.getName(), next.getComponent().getClassName());
		final Activity detail = Robolectric.buildActivity(DeclarDetialActivity.class, next)
				.setup().get();
		// The detail content arrives asynchronously; a non-empty title means it is bound.
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.declar_title2).length() > 0;
			}
		});
		return detail;
	}

	private static void await(final ListView list, final String title) throws Exception {
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return row(list, title) >= 0;
			}
		});
	}

	private static int row(ListView list, String title) {
		ListAdapter rows = list.getAdapter();
		// A null adapter means the list is not bound yet and counts as no match.
		for (int i = 0; rows != null && i < rows.getCount(); i++) {
			// Rows are maps, matched on their title key.
			if (title.equals(((Map<?, ?>) rows.getItem(i)).get("title"))) {
				return i;
			}
		}
		return -1;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
