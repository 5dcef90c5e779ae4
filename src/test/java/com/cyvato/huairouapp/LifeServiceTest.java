/*
 * Exercises the life-service pages of MainActivity. Keyword search and a category popup fill
 * service_content, a result row opens the service detail with its tabs and bottom bar, and reviews
 * and reports are posted and then read back. The helpers chain together: search opens flag 1 and
 * clicks searchButton, list waits for an AdapterView with a given row count, and detail combines
 * both to reach the repair service's page. next pops one started intent per call from the
 * application's shadow. Tests share WebApp statics, so start logs out and variant resets
 * whatActivity.
 */
package com.cyvato.huairouapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.activity.IgoActivity;
import com.cyvato.huairouapp.activity.LoginActivity;
import com.cyvato.huairouapp.activity.MainActivity;
import com.cyvato.huairouapp.fragment.FragmentService;
import com.cyvato.huairouapp.fragment.FragmentSpeedyTell;
import com.cyvato.huairouapp.main.MyApplication;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LifeServiceTest {
	/**
	 * The GUID that WebApp.GUID must hold once the repair service's detail page or its report list
	 * has been opened.
	 */
	private static final String REPAIR = "5A0E7C21B3D94F61A8C2E4F0D7B61001";

	@Before
	public void start() {
		StandIn.logout();
	}

	/**
	 * Tests that set whatActivity to 2 would otherwise pass that static value on to later tests in
	 * the same run.
	 */
	@After
	public void variant() {
		WebApp.whatActivity = 1;
	}

	private static MainActivity open(int flag) {
		return Robolectric.buildActivity(MainActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("flag", flag))
				.setup().get();
	}

	/**
	 * Opens flag 1, types the keyword into keyWord and clicks searchButton. The results are left
	 * to load, and list waits for them.
	 */
	private static MainActivity search(String word) {
		MainActivity main = open(1);
		((TextView) main.findViewById(R.id.keyWord)).setText(word);
		main.findViewById(R.id.searchButton).performClick();
		return main;
	}

	/** The list id once it shows count rows (any, if count is 0). */
	private static AdapterView<?> list(final Activity main, final int id, final int count)
			throws Exception {
		// Each poll advances the main looper by 20 ms of simulated time, so posted and delayed
		// work runs. It then requires laid-out children; with count 2, for example, it keeps
		// waiting until the adapter reports exactly two items.
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
				AdapterView<?> list = (AdapterView<?>) main.findViewById(id);
				return list != null && list.getChildCount() > 0
						&& (count == 0 || list.getAdapter().getCount() == count);
			}
		});
		return (AdapterView<?>) main.findViewById(id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Searches the whole decor view, so ids inside any fragment of the window are found.
	 */
	private static String text(Activity main, int id) {
		return text(main.getWindow().getDecorView(), id);
	}

	/**
	 * Reads from the application's shadow, so intents started from any context are seen. Each call
	 * removes the intent it returns, and an empty queue gives null.
	 */
	private static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** The repair service's page, opened from its result row. */
	private static MainActivity detail() throws Exception {
		// The keyword must produce exactly one row. The page counts as ready once
		// service_agricola_name has non-empty text.
		final MainActivity main = search("家电维修");
		AdapterView<?> results = list(main, R.id.service_content, 1);
		results.performItemClick(results.getChildAt(0), 0, 0);
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				View name = main.findViewById(R.id.service_agricola_name);
				return name != null && text(main, R.id.service_agricola_name).length() > 0;
			}
		});
		return main;
	}

	/** The open tab fills the page's width, and the 我去 ... 电话 bar is on screen. */
	private static void assertFullWidthAboveTheBar(MainActivity main) {
		// Idles first so layout is complete. The check adds the bar's window y to its height: for
		// example, y 700 plus height 80 fits a decor height of 800, but y 750 would not.
		ShadowLooper.idleMainLooper();
		ViewGroup page = (ViewGroup) main.findViewById(R.id.service_relativelayout);
		assertEquals(page.getWidth(), page.getChildAt(0).getWidth());
		int[] bar = new int[2];
		main.findViewById(R.id.service_life_tel).getLocationInWindow(bar);
		assertTrue(bar[1] + main.findViewById(R.id.service_life_tel).getHeight()
				<= main.getWindow().getDecorView().getHeight());
	}

	/**
	 * service_life_late opens the review form, and idling lets its views exist before they are
	 * filled. An empty content string exercises the validation path.
	 */
	private static void review(MainActivity main, String content) {
		main.findViewById(R.id.service_life_late).performClick();
		ShadowLooper.idleMainLooper();
		((TextView) main.findViewById(R.id.late_comment_content)).setText(content);
		main.findViewById(R.id.late_publish_button).performClick();
	}

	@Test
	public void keywordFindsServicesWhoseRowsDialGoAndKeep() throws Exception {
		// This keyword must match exactly two services. Each row has its own dial, go and
		// favourite buttons, checked through next and the latest toast.
		MainActivity main = search("银行");
		View row = list(main, R.id.service_content, 2).getChildAt(0);
		assertEquals("中国工商银行怀柔支行", text(row, R.id.travel_agricola_name));
		row.findViewById(R.id.travel_agricola_tel).performClick();
		assertEquals("tel:010-69644501", next().getDataString());
		row.findViewById(R.id.travel_agricola_go).performClick();
		assertEquals(IgoActivity.class.getName(), next().getComponent().getClassName());
		row.findViewById(R.id.travel_agricola_fav).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void popupListsByTypeAndByFlag() throws Exception {
		MainActivity main = open(1);
		// near_life shows the static FragmentService.popup, and picking homemaking hides it and
		// narrows the list to one row. The popup's content view is still reachable after hiding,
		// and its service_button_rz reloads the list with five rows.
		main.findViewById(R.id.near_life).performClick();
		assertTrue(FragmentService.popup.isShowing());
		FragmentService.popup.getContentView().findViewById(R.id.homemaking).performClick();
		assertFalse(FragmentService.popup.isShowing());
		assertEquals("怀柔好帮手家政服务中心", text(list(main, R.id.service_content, 1)
				.getChildAt(0), R.id.travel_agricola_name));
		FragmentService.popup.getContentView().findViewById(R.id.service_button_rz).performClick();
		list(main, R.id.service_content, 5);
	}

	@Test
	public void rowOpensTheServiceAndItsTabs() throws Exception {
		// Besides the shown fields, opening the detail stores the service's GUID in WebApp.GUID
		// and a longitude,latitude pair in MyApplication.intentMap.
		MainActivity main = detail();
		assertFullWidthAboveTheBar(main);
		assertEquals("上门检测30元起", text(main, R.id.service_agricola_price));
		assertEquals("认证", text(main, R.id.service_agricola_flag1));
		assertEquals(REPAIR, WebApp.GUID);
		assertEquals("116.6378,40.3165", MyApplication.getInstance().intentMap);
		// Tabs 2 to 4 each fill their own list, and list is given the exact row count each tab
		// must reach.
		main.findViewById(R.id.service_radioBtn2).performClick();
		assertEquals("空调清洗", text(list(main, R.id.service_product_list, 2).getChildAt(0),
				R.id.product_name));
		main.findViewById(R.id.service_radioBtn3).performClick();
		list(main, R.id.service_message_list, 2);
		main.findViewById(R.id.service_radioBtn4).performClick();
		list(main, R.id.service_merchant_list, 2);
	}

	@Test
	public void serviceCallsGoesOnceAndKeeps() throws Exception {
		MainActivity main = detail();
		// Because next removes what it returns, the assertNull after the igo click proves
		// IgoActivity was started only once.
		main.findViewById(R.id.service_life_tel).performClick();
		assertEquals("tel:010-69621530", next().getDataString());
		main.findViewById(R.id.service_life_fav).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.service_life_igo).performClick();
		assertEquals(IgoActivity.class.getName(), next().getComponent().getClassName());
		assertNull(next());
		// Builds IgoActivity on its own, without an intent, to check that route_map inflates.
		assertNotNull(Robolectric.buildActivity(IgoActivity.class).setup().get()
				.findViewById(R.id.route_map));
	}

	@Test
	public void loggedInUserReviewsTheService() throws Exception {
		StandIn.login("zhangsan", "123456");
		MainActivity main = detail();
		// Empty content gives a toast and leaves the form open, so the width and bar checks
		// measure the review form's layout.
		review(main, "");
		assertEquals("请输入点评内容", ShadowToast.getTextOfLatestToast());
		assertFullWidthAboveTheBar(main);
		String content = "修得快，价格公道" + System.currentTimeMillis();
		((TextView) main.findViewById(R.id.late_comment_content)).setText(content);
		// late_login_noname makes the review anonymous, which the list later shows under the 匿名
		// name.
		main.findViewById(R.id.late_login_noname).performClick();
		main.findViewById(R.id.late_publish_button).performClick();
		StandIn.awaitToast("点评成功");
		// A new search activity reaches the row's comment list. Count 0 accepts any length, and
		// the new review must be the first row.
		MainActivity reviews = search("家电维修");
		list(reviews, R.id.service_content, 1).getChildAt(0)
				.findViewById(R.id.travel_agricola_comment).performClick();
		View row = list(reviews, R.id.travel_comment_item, 0).getChildAt(0);
		assertEquals(content, text(row, R.id.service_comment));
		assertEquals("匿名", text(row, R.id.service_name));
	}

	@Test
	public void loggedOutReviewGoesToLogin() throws Exception {
		// Logged out, publishing starts LoginActivity and then shows the login toast.
		review(detail(), "修得快");
		assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
		StandIn.awaitToast("请先登录");
	}

	@Test
	public void rowReportsListAndTakeANewOne() throws Exception {
		final MainActivity main = search("家电维修");
		list(main, R.id.service_content, 1).getChildAt(0)
				.findViewById(R.id.travel_agricola_comment).performClick();
		// The seeded report sits at the end of the list, while a new report is expected at index
		// 0.
		AdapterView<?> reports = list(main, R.id.travel_comment_item, 0);
		assertEquals("师傅上门很准时", ((Map<?, ?>) reports.getAdapter().getItem(
				reports.getCount() - 1)).get("title"));
		assertEquals(REPAIR, WebApp.GUID);
		main.findViewById(R.id.lvyou_add).performClick();
		ShadowLooper.idleMainLooper();
		// Submitting the empty form first must produce the validation toast.
		main.findViewById(R.id.report).performClick();
		StandIn.awaitToast("请输入标题和内容");
		final String title = "冰箱修好了" + System.currentTimeMillis();
		((TextView) main.findViewById(R.id.report_title)).setText(title);
		((TextView) main.findViewById(R.id.report_content)).setText("当天就修好了");
		((TextView) main.findViewById(R.id.report_name)).setText("王芳");
		// Clicking reprot_check twice toggles it and back again, and the posted row must still
		// show the typed name.
		main.findViewById(R.id.reprot_check).performClick();
		main.findViewById(R.id.reprot_check).performClick();
		main.findViewById(R.id.report).performClick();
		// list is re-run on every poll until the first row's service_merchant shows the new title,
		// which proves the list reloaded after posting.
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				View row = list(main, R.id.travel_comment_item, 0).getChildAt(0);
				return title.equals(text(row, R.id.service_merchant));
			}
		});
		assertEquals("王芳", text(list(main, R.id.travel_comment_item, 0).getChildAt(0),
				R.id.service_name));
	}

	@Test
	public void speedyCellOpensItsPage() throws Exception {
		MainActivity main = open(5);
		// Flag 5 must show six cells. performItemClick with a null view at position 0 starts an
		// ACTION_VIEW intent for a web page.
		list(main, R.id.speedy_list, 6).performItemClick(null, 0, 0);
		Intent page = next();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://www.bjjtgl.gov.cn/", page.getDataString());
	}

	@Test
	public void variantTwoSeventhCellLeadsToPropertyDeclarations() throws Exception {
		// With whatActivity 2 the grid gains a seventh cell. Position 6 opens flag 16, and that
		// page's second child view opens flag 17.
		WebApp.whatActivity = 2;
		list(open(5), R.id.speedy_list, 7).performItemClick(null, 6, 6);
		assertEquals(16, next().getIntExtra("flag", -1));
		ViewGroup page = (ViewGroup) open(16).getSupportFragmentManager()
				.findFragmentById(R.id.main_newscontent).getView();
		page.getChildAt(1).performClick();
		assertEquals(17, next().getIntExtra("flag", -1));
	}

	@Test
	public void phoneBookRowDialsItsNumber() throws Exception {
		// Opens with flag -1 and then adds FragmentSpeedyTell to main_newscontent directly.
		// commitNow applies the transaction synchronously, before list starts polling.
		MainActivity main = open(-1);
		main.getSupportFragmentManager().beginTransaction()
				.add(R.id.main_newscontent, new FragmentSpeedyTell()).commitNow();
		// Position 1 dials the second entry's number.
		list(main, R.id.speed_tell_list, 6).performItemClick(null, 1, 1);
		assertEquals("tel:100000002", next().getDataString());
	}
}
