/*
 * Drives the travel section of MainActivity, opened with flag 2, against the local server and
 * checks what its lists, detail screens and fragments show. Each test starts logged out with a
 * freshly built activity. Helpers wait on the main looper until a list has rows, then return a row
 * built by the adapter or tap it as a user would. Tests share the static WebApp.GUID and login
 * state, and the controller lets two tests rebuild the activity to check that the screen survives.
 * The expected texts and guids are the server's sample rows.
 */
package com.cyvato.huairouapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.activity.IgoActivity;
import com.cyvato.huairouapp.activity.MainActivity;
import com.cyvato.huairouapp.fragment.FragmentTravelComment;
import com.cyvato.huairouapp.fragment.ReplyFragment;
import com.cyvato.huairouapp.fragment.TalkFragment;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TravelTest {
	/**
	 * Kept so that recreate() can rebuild the same activity; main must then be reassigned to the
	 * new instance.
	 */
	private ActivityController<MainActivity> screen;
	private MainActivity main;

	@Before
	public void start() {
		StandIn.logout();
		screen = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("flag", 2));
		main = screen.setup().get();
	}

	/** Waits until the list id holds rows from the server and gives row i. */
	private View row(final int id, int i) throws Exception {
		// The list may not exist yet, because its fragment is added later, or its adapter may be
		// empty until the server's answer is bound, so both are waited for.
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) main.findViewById(id);
				return list != null && list.getAdapter() != null
						&& list.getAdapter().getCount() > 0;
			}
		});
		ListView list = (ListView) main.findViewById(id);
		// Builds a fresh row from the adapter with no recycled view. It is not one of the rows the
		// ListView shows, but clicks on it still reach the listeners the adapter set.
		return list.getAdapter().getView(i, null, list);
	}

	private void tap(int list, int i) throws Exception {
		View row = row(list, i);
		((ListView) main.findViewById(list)).performItemClick(row, i, i);
		ShadowLooper.idleMainLooper();
	}

	private void await(final int id, final String text) throws Exception {
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				View view = main.findViewById(id);
				// Fragments replace views as the screen changes, so the view is looked up again on
				// every poll.
				return view != null && text.equals(text(view));
			}
		});
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	private Object shown(int container) {
		// Fragment transactions are committed asynchronously. Idling the main looper lets the
		// latest one take effect before the container is queried.
		ShadowLooper.idleMainLooper();
		return main.getSupportFragmentManager().findFragmentById(container);
	}

	@Test
	public void scenicRowKeepsItsSpotForCommentsAndRoute() throws Exception {
		View row = row(R.id.travel_scroll, 1);
		assertEquals("红螺寺", text(row.findViewById(R.id.travel_scenic_address_name)));
		assertEquals("116.6284", text(row.findViewById(R.id.travel_scenic_lot)));
		row.findViewById(R.id.travel_scenic_address_line).performClick();
		// The route button starts IgoActivity instead of changing fragments, so the recorded next
		// intent is what gets checked.
		assertEquals(IgoActivity.class.getName(), shadowOf(main).getNextStartedActivity()
				.getComponent().getClassName());
		row.findViewById(R.id.travel_scenic_address_comment).performClick();
		// The comment button must pass the row's hidden guid on through the static WebApp.GUID
		// before the comment fragment is shown.
		assertEquals(text(row.findViewById(R.id.travel_scenic_guid)), WebApp.GUID);
		assertTrue(shown(R.id.travel_framelayout) instanceof FragmentTravelComment);
	}

	@Test
	public void spotReportIsListedWithoutAnError() throws Exception {
		row(R.id.travel_scroll, 0).findViewById(R.id.travel_scenic_address_comment).performClick();
		shown(R.id.travel_framelayout);
		main.findViewById(R.id.lvyou_add).performClick();
		shown(R.id.main_newscontent);
		// The timestamp makes the title unique, so a report left by an earlier run can't satisfy
		// the check below.
		final String title = "长城看日出" + System.currentTimeMillis();
		((TextView) main.findViewById(R.id.report_title)).setText(title);
		((TextView) main.findViewById(R.id.report_content)).setText("清晨登城，云海很美");
		main.findViewById(R.id.report).performClick();
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				View list = main.findViewById(R.id.travel_comment_item);
				// Only row 0 is checked for the new title, so the list must show the newest report
				// first.
				return list != null && ((ListView) list).getCount() > 0 && title.equals(
						text(row(R.id.travel_comment_item, 0).findViewById(R.id.service_merchant)));
			}
		});
		// The toast is read only after every pending client answer has run. A late answer that
		// toasted an error would then be the latest toast and fail the test.
		StandIn.awaitAnswers();
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
	}

	/** Needs AgricolaAdapter's rows with a picture URL. */
	@Test
	public void nearListsTheFarmStaysNearTheSpot() throws Exception {
		// Row 2's near button must lead to the farm-stay list for that spot, which holds three
		// rows.
		row(R.id.travel_scroll, 2).findViewById(R.id.travel_scenic_address_near).performClick();
		assertEquals("官地村翠竹园", text(row(R.id.near_agricola_listview, 0)
				.findViewById(R.id.travel_agricola_name)));
		assertEquals(3, ((ListView) main.findViewById(R.id.near_agricola_listview))
				.getAdapter().getCount());
	}

	/** Needs AgricolaAdapter's rows with a picture URL and the hidden guid. */
	@Test
	public void farmStayOpensItsDetail() throws Exception {
		// The second radio button switches the section to the list of farm stays.
		main.findViewById(R.id.travelradioBtn2).performClick();
		tap(R.id.travel_agricola_listview, 0);
		await(R.id.travel_agricola_name, "北沟村瓦厂农家院");
		assertEquals("人均 80 元", text(main.findViewById(R.id.travel_agricola_price)));
		assertEquals("停车", text(main.findViewById(R.id.travel_agricola_flag3)));
		// With a delta of 0, the rating must be exactly 4.5.
		assertEquals(4.5f, ((RatingBar) main.findViewById(R.id.volume_ratingBar)).getRating(), 0);
		main.findViewById(R.id.travel_agricola_tellphone).performClick();
		// The phone button dials through a tel: URI built from the stay's number.
		assertEquals("tel:010-61626688", shadowOf(main).getNextStartedActivity().getDataString());
		main.findViewById(R.id.travel_agricola_comm).performClick();
		// The guid comes from the detail's hidden field and is handed on the same way as for a
		// scenic spot.
		assertEquals("A0000000000000000000000000000001", WebApp.GUID);
		assertTrue(shown(R.id.main_newscontent) instanceof FragmentTravelComment);
	}

	@Test
	public void farmStayFavouriteStaysWithItsRow() throws Exception {
		main.findViewById(R.id.travelradioBtn2).performClick();
		// Checks the favourite box on row 0's view, then rebinds that same view to row 1 and back
		// to row 0. A recycled view must not carry row 0's check over to row 1, and row 0 must
		// still show it.
		View view = row(R.id.travel_agricola_listview, 0);
		view.findViewById(R.id.travel_agricola_fav).performClick();
		ListView list = (ListView) main.findViewById(R.id.travel_agricola_listview);
		assertFalse(fav(list.getAdapter().getView(1, view, list)));
		assertTrue(fav(list.getAdapter().getView(0, view, list)));
	}

	private static boolean fav(View row) {
		return ((CheckBox) row.findViewById(R.id.travel_agricola_fav)).isChecked();
	}

	@Test
	public void specialtyShowsItsShopsAndTalk() throws Exception {
		main.findViewById(R.id.travelradioBtn3).performClick();
		// Grid cell 1 is the specialty 虹鳟鱼; tapping it stores its guid in WebApp.GUID and lists
		// the shops that sell it.
		tap(R.id.travel_specialty_gridview, 1);
		await(R.id.spd_title, "虹鳟鱼");
		assertEquals("P0000000000000000000000000000002", WebApp.GUID);
		assertEquals("北沟村瓦厂农家院", text(row(R.id.spd_details_list, 0)
				.findViewById(R.id.spd_shopname)));
		main.findViewById(R.id.details_talk).performClick();
		assertTrue(shown(R.id.main_newscontent) instanceof TalkFragment);
	}

	@Test
	public void specialtyOutlivesARebuiltScreen() throws Exception {
		main.findViewById(R.id.travelradioBtn3).performClick();
		tap(R.id.travel_specialty_gridview, 1);
		await(R.id.spd_title, "虹鳟鱼");
		// Rebuilds the activity as a configuration change would; the detail screen, with its
		// title, must be shown again.
		main = screen.recreate().get();
		await(R.id.spd_title, "虹鳟鱼");
	}

	/** Opens the topic 慕田峪长城一日游攻略 and its reply form. */
	private void reply(String title, String content) throws Exception {
		// The fourth radio button opens the topic list. Row 1 is the topic whose guid is awaited
		// below, which also makes sure its details are bound before the reply button is used.
		main.findViewById(R.id.travelradioBtn4).performClick();
		tap(R.id.lvyou_interflow_list, 1);
		await(R.id.lvyoudetails_guid, "T0000000000000000000000000000001");
		main.findViewById(R.id.interflow_details_reply).performClick();
		assertTrue(shown(R.id.main_newscontent) instanceof ReplyFragment);
		((TextView) main.findViewById(R.id.report_title1)).setText(title);
		((TextView) main.findViewById(R.id.report_content1)).setText(content);
		// Only sends the form; each caller checks the outcome (a toast, the topic's replies, or
		// the form still open).
		main.findViewById(R.id.report1).performClick();
	}

	@Test
	public void replyShowsUnderTheTopicWithItsFaces() throws Exception {
		// The reply is sent as a logged-in user, and the name shown with it, 张三, comes from that
		// login.
		StandIn.login("zhangsan", "123456");
		String title = "第" + System.currentTimeMillis() + "次";
		reply(title, "又来了f003");
		View last = lastReply();
		assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
		assertEquals("张三：" + title, text(last.findViewById(R.id.interdetailsitemname)));
		Spanned content = (Spanned) ((TextView) last.findViewById(R.id.interdetailsitemcontent))
				.getText();
		assertEquals("又来了f003", content.toString());
		// The content 又来了f003 has 7 characters, so the span search over 0 to 7 covers all of it.
		// The image span must start at 3, right after 又来了, where f003 begins.
		assertEquals(3, content.getSpanStart(content.getSpans(0, 7, ImageSpan.class)[0]));
	}

	@Test
	public void emptyReplyGivesAMessage() throws Exception {
		// Content that is only a space counts as empty: a message is shown and the form stays
		// open.
		reply("标题", " ");
		assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(R.id.main_newscontent) instanceof ReplyFragment);
	}

	@Test
	public void replyFormOutlivesARebuiltScreen() throws Exception {
		// The empty first send leaves the form open. After the rebuild, the content is typed into
		// the new instance, so the form must survive recreate() with a working send button.
		reply("", "");
		main = screen.recreate().get();
		String content = "转屏后回复" + System.currentTimeMillis();
		((TextView) main.findViewById(R.id.report_content1)).setText(content);
		main.findViewById(R.id.report1).performClick();
		// No title is set after the rebuild, so a reply with content only must be accepted and
		// listed.
		assertEquals(content, text(lastReply().findViewById(R.id.interdetailsitemcontent)));
	}

	/** The last reply under the topic, once the topic is back with its replies. */
	private View lastReply() throws Exception {
		// After a reply the topic screen is shown again; its list is waited for before rows are
		// read.
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.inter_details_list) != null;
			}
		});
		// Only waits until the list has rows; the returned row is not used.
		row(R.id.inter_details_list, 0);
		ListView replies = (ListView) main.findViewById(R.id.inter_details_list);
		// getCount() - 1 is the last row, so new replies must be listed after the older ones.
		return row(R.id.inter_details_list, replies.getAdapter().getCount() - 1);
	}
}
