/*
 * Checks the news screens of MainActivity opened with flag 3: the community list's rows,
 * publiclisten_tab switching between lists, a second variant chosen through WebApp.whatActivity,
 * and the article, comment list and comment form reached from the first row. The activity is kept
 * in the main field set by open, which every helper reads, so open or article must run first in
 * each test. first, article and click hand conditions to StandIn.await before touching views that
 * appear only after loading or a transaction. variant resets whatActivity afterwards.
 */
package com.cyvato.huairouapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.activity.MainActivity;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/**
	 * Assigned only by open. Helpers called before that would throw NullPointerException.
	 */
	private Activity main;

	@Before
	public void start() {
		StandIn.logout();
	}

	@After
	public void variant() {
		WebApp.whatActivity = 1;
	}

	/** 新闻资讯 from the home tile: MainActivity with flag 3. */
	private void open() {
		Intent intent = new Intent().putExtra("flag", 3);
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** The text of view id in the first row of list listId, once the server's rows are bound. */
	private String first(final int listId, int id) throws Exception {
		// Requires a laid-out child and not just an adapter, because the text is read from
		// getChildAt(0).
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				ListView list = (ListView) main.findViewById(listId);
				return list != null && list.getChildCount() > 0;
			}
		});
		return text(((ListView) main.findViewById(listId)).getChildAt(0), id);
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * The index counts child views of publiclisten_tab from 0, so tab(1) selects the second tab.
	 */
	private void tab(int index) {
		((ViewGroup) main.findViewById(R.id.publiclisten_tab)).getChildAt(index).performClick();
	}

	/** Opens the article of the first 社区新闻 row. */
	private void article() throws Exception {
		// Waits for the first row, clicks it, then waits until details_title has text, which marks
		// the article as loaded.
		open();
		first(R.id.community_content, R.id.community_title);
		ListView list = (ListView) main.findViewById(R.id.community_content);
		list.performItemClick(list.getChildAt(0), 0, 0);
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				TextView title = (TextView) main.findViewById(R.id.details_title);
				return title != null && title.length() > 0;
			}
		});
	}

	/**
	 * Waits until the view exists before clicking it. Idling afterwards lets the resulting
	 * transaction run before the caller looks for the next views.
	 */
	private void click(final int id) throws Exception {
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(id) != null;
			}
		});
		main.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void readNewsList() throws Exception {
		open();
		assertEquals("宝山镇全面启动节俭养德全民节约活动", first(R.id.community_content, R.id.community_title));
		View row = ((ListView) main.findViewById(R.id.community_content)).getChildAt(0);
		assertEquals("宝山镇政府", text(row, R.id.community_people));
		assertEquals("N0000000000000000000000000000001", text(row, R.id.community_guid));
		// canScrollVertically(1) is true only when there is more content below, so the list must
		// hold more rows than fit on screen.
		assertTrue(((ListView) main.findViewById(R.id.community_content)).canScrollVertically(1));
	}

	@Test
	public void switchNewsTabs() throws Exception {
		open();
		first(R.id.community_content, R.id.community_title);
		tab(1);
		assertEquals("二号沟门村村民自编自演文艺节目", first(R.id.husbandman_content, R.id.husbandmanText));
		tab(2);
		assertEquals("N0000000000000000000000000000005", first(R.id.socialwork_content, R.id.community_guid));
		tab(3);
		assertEquals("关于六月份集中开展燃气安全检查的通知", first(R.id.news_message_content, R.id.message_title));
	}

	@Test
	public void secondVariantShowsItsTabs() throws Exception {
		WebApp.whatActivity = 2;
		open();
		assertEquals("老山东里社区完成楼道粉刷", first(R.id.community_content, R.id.community_title));
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.publiclisten_tab);
		assertEquals("平安北京", ((TextView) tabs.getChildAt(2)).getText().toString());
		tab(2);
		assertEquals("警惕电信诈骗：陌生来电要求转账一律是骗局", first(R.id.news_message_content, R.id.message_title));
	}

	@Test
	public void openArticle() throws Exception {
		article();
		assertEquals("宝山镇全面启动节俭养德全民节约活动", text(main.getWindow().getDecorView(), R.id.details_title));
		assertEquals("2015-06-12 09:30", text(main.getWindow().getDecorView(), R.id.news_time));
		// Opening the article stores its guid in WebApp.GUID, matching the guid shown in the first
		// row.
		assertEquals("N0000000000000000000000000000001", WebApp.GUID);
	}

	@Test
	public void readComments() throws Exception {
		article();
		click(R.id.details_comment);
		boolean seeded = false;
		first(R.id.comment_list, R.id.user_comment);
		ListView list = (ListView) main.findViewById(R.id.comment_list);
		// Every laid-out row is scanned, because the seeded comment need not be first; a new
		// comment is listed ahead of older ones.
		for (int i = 0; i < list.getChildCount(); i++) {
			seeded |= text(list.getChildAt(i), R.id.user_comment).equals("节约从我做起，支持！");
		}
		assertEquals(true, seeded);
	}

	@Test
	public void writeComment() throws Exception {
		StandIn.login("zhangsan", "123456");
		article();
		click(R.id.details_talk);
		String words = "说得好 " + System.currentTimeMillis();
		((TextView) main.findViewById(R.id.comment_content)).setText(words);
		main.findViewById(R.id.publish_button).performClick();
		StandIn.awaitToast("评论成功");
		// Back returns to the article view so that details_comment can be clicked again.
		main.onBackPressed();
		click(R.id.details_comment);
		assertEquals(words, first(R.id.comment_list, R.id.user_comment));
		assertEquals("张三", first(R.id.comment_list, R.id.user_name));
	}

	@Test
	public void emptyCommentGivesMessage() throws Exception {
		article();
		click(R.id.details_talk);
		// Logged out with no content, the empty-content message is what appears, so that check
		// runs before any login check.
		main.findViewById(R.id.publish_button).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
	}
}
