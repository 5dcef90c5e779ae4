/*
 * Drives MainActivity's interaction screens under Robolectric. Each test opens the activity with
 * an int "flag" extra through open, clicks tabs and buttons, and then reads back fragments, list
 * rows, toasts and started intents. The helpers in, loaded, row and text find what is shown.
 * loaded hands a condition to StandIn.await, so rows are read only after the list has an adapter.
 * Many steps call ShadowLooper.idleMainLooper first, so that queued fragment transactions and
 * posted work have run before views are looked up.
 */
package com.cyvato.huairouapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyvato.huairouapp.activity.LoginActivity;
import com.cyvato.huairouapp.activity.MainActivity;
import com.cyvato.huairouapp.fragment.FragmentCommunityInteraction;
import com.cyvato.huairouapp.fragment.FragmentInterFlowNeighbor;
import com.cyvato.huairouapp.fragment.InterFlowInteraction;
import com.cyvato.huairouapp.fragment.VoteFragment;

import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InteractionTest {

	/**
	 * Calls StandIn.logout before every test. The logged-in cases log in themselves, and the
	 * logged-out cases depend on this starting point.
	 */
	@Before
	public void start() {
		StandIn.logout();
	}

	@Test
	public void tabsSwapIntoMainInterflow() {
		// With flag 4, the fragment in main_newscontent holds the main_interflow tabs, and
		// InterFlowInteraction is shown there before any click.
		MainActivity main = open(4);
		assertTrue(in(main, R.id.main_interflow) instanceof InterFlowInteraction);
		// Each radio click replaces the fragment in main_interflow. in() idles the looper first,
		// so the replacing transaction has been committed when it is read.
		main.findViewById(R.id.interradioBtn2).performClick();
		assertTrue(in(main, R.id.main_interflow) instanceof FragmentCommunityInteraction);
		main.findViewById(R.id.interradioBtn3).performClick();
		assertTrue(in(main, R.id.main_interflow) instanceof FragmentInterFlowNeighbor);
		// Running logged out, the activity has started LoginActivity by this point. The test reads
		// it from the activity's queue of started intents.
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void interactionTopicsComeFromTheServer() throws Exception {
		// row matches on the adapter item's "title" value, so this title must exist in the loaded
		// data. Otherwise row returns null and the following text call throws.
		View row = row(loaded(open(4), R.id.interflow_list), "雁栖湖环湖步道开放时间延长，您怎么看？");
		assertEquals("2", text(row, R.id.interflow_discuss));
		assertEquals("2015-06-13 08:02", text(row, R.id.interflow_last));
	}

	@Test
	public void communityTopicsAreTheUsersCommunitys() throws Exception {
		// When logged in, the community list is narrowed to the user's own community. A topic from
		// another community must therefore be absent below.
		StandIn.login("zhangsan", "123456");
		MainActivity main = open(4);
		main.findViewById(R.id.interradioBtn2).performClick();
		ListView list = loaded(main, R.id.community_list);
		View row = row(list, "村口路灯坏了两盏");
		assertEquals("张三", text(row, R.id.lvyou_name));
		assertEquals("1", text(row, R.id.interflow_reply));
		assertNull(row(list, "楼道堆放杂物影响消防通道"));
		// image_button starts an intent carrying flag 6. The -1 default makes a missing extra fail
		// the comparison instead of passing by accident.
		main.findViewById(R.id.image_button).performClick();
		assertEquals(6, shadowOf(main).getNextStartedActivity().getIntExtra("flag", -1));
	}

	@Test
	public void loggedOutSeesEveryCommunitysTopics() throws Exception {
		// Without a login the list is not narrowed, so the topic that was missing for the
		// logged-in user is present here.
		MainActivity main = open(4);
		main.findViewById(R.id.interradioBtn2).performClick();
		assertNotNull(row(loaded(main, R.id.community_list), "楼道堆放杂物影响消防通道"));
	}

	@Test
	public void voteToastsAndShowsTheResult() {
		MainActivity main = open(4);
		main.findViewById(R.id.interradioBtn2).performClick();
		// The community tab's views come from a fragment transaction. Idling commits it; without
		// that, findViewById for community_vote returns null.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.community_vote).performClick();
		// The vote page goes into the activity-level main_newscontent container, which in()
		// searches in the activity's own manager.
		assertTrue(in(main, R.id.main_newscontent) instanceof VoteFragment);
		main.findViewById(R.id.affirm_vote).performClick();
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		main.findViewById(R.id.vote_details).performClick();
		// getLatestAlertDialog returns the most recently created AlertDialog, which here is the
		// one built by the vote_details click.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("投票结果：", shadowOf(dialog).getTitle());
	}

	@Test
	public void rebuiltScreenShowsOneTab() {
		// Builds the controller directly instead of calling open, because recreate needs the
		// ActivityController and not just the activity.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("flag", 4)).setup();
		screen.get().findViewById(R.id.interradioBtn2).performClick();
		ShadowLooper.idleMainLooper();
		// recreate destroys the activity and rebuilds it from saved state. A child count of 2
		// would mean a restored tab fragment and a freshly added one were both attached.
		MainActivity main = screen.recreate().get();
		ShadowLooper.idleMainLooper();
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.main_interflow)).getChildCount());
	}

	@Test
	public void suggestionIsStoredAndListed() throws Exception {
		StandIn.login("zhangsan", "123456");
		// Flag 6 shows the suggestion form. Spinner position 1 is the category whose name appears
		// in the success toast awaited below.
		MainActivity main = open(6);
		Spinner spinner = (Spinner) main.findViewById(R.id.apply_spinner);
		spinner.setSelection(1);
		ShadowLooper.idleMainLooper();
		// The selected view is a ViewGroup whose first child is the label TextView. After
		// selection, its text colour must be black.
		assertEquals(Color.BLACK, ((TextView) ((ViewGroup) spinner.getSelectedView())
				.getChildAt(0)).getCurrentTextColor());
		// The timestamp suffix makes the title unique, so the row found later is this run's post
		// and not one left by an earlier run.
		String title = "广场健身器材需要维修" + System.currentTimeMillis();
		fill(main, title, "张三", "13910086521", "村委会广场的单杠松了，请派人维修。");
		main.findViewById(R.id.report_Button).performClick();
		// The toast is awaited rather than read at once, because it can appear some time after the
		// click.
		StandIn.awaitToast("建言已提交：环境卫生");
		// A fresh flag-4 activity reloads the community list, which shows the suggestion was both
		// stored and listed for the user's community.
		MainActivity topics = open(4);
		topics.findViewById(R.id.interradioBtn2).performClick();
		assertNotNull(row(loaded(topics, R.id.community_list), title));
	}

	@Test
	public void emptyFieldGivesAMessage() {
		MainActivity main = open(10);
		// fill sets only as many fields as it is given values for. Three values leave
		// report_content empty.
		fill(main, "路灯", "张三", "13910086521");
		main.findViewById(R.id.report_Button).performClick();
		// The empty-field check answers within the click itself, so the latest toast can be read
		// without waiting.
		assertEquals("请填写标题、姓名、电话和建言内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void suggestionNeedsALoggedInUser() throws Exception {
		// All four fields are filled, so the only rule left to fail is the missing login.
		MainActivity main = open(10);
		fill(main, "路灯", "张三", "13910086521", "村口路灯不亮。");
		main.findViewById(R.id.report_Button).performClick();
		StandIn.awaitToast("请先登录");
	}

	/**
	 * setup drives the activity through create, start and resume, and makes it visible, so its
	 * views are laid out on return.
	 */
	private static MainActivity open(int flag) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		return Robolectric.buildActivity(MainActivity.class, intent.putExtra("flag", flag))
				.setup().get();
	}

	/** The fragment shown in container; main_interflow's tabs are the 交流互动 page's own. */
	private static Fragment in(MainActivity main, int container) {
		// Idling first applies pending fragment commits. For main_interflow the lookup moves to
		// the child FragmentManager of the fragment in main_newscontent; every other id is
		// searched in the activity's manager.
		ShadowLooper.idleMainLooper();
		FragmentManager manager = main.getSupportFragmentManager();
		if (container == R.id.main_interflow) {
			manager = manager.findFragmentById(R.id.main_newscontent).getChildFragmentManager();
		}
		return manager.findFragmentById(container);
	}

	private static ListView loaded(Activity main, int id) throws Exception {
		ShadowLooper.idleMainLooper();
		final ListView list = (ListView) main.findViewById(id);
		// The condition only requires that an adapter is set, so a list with zero items still
		// returns.
		StandIn.await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		return list;
	}

	/** The row of the list whose title is title, or null. */
	private static View row(ListView list, String title) {
		// Every item is cast to a Map and compared on "title". getView with a null convertView
		// inflates a new row holding that item's values, separate from the rows on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (title.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("title"))) {
				return list.getAdapter().getView(i, null, list);
			}
		}
		return null;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void fill(Activity main, String... values) {
		// The order of ids matches fill's argument order: title, name, phone, content. A fifth
		// value would index past the array.
		int[] ids = { R.id.fragment_title, R.id.fragment_name, R.id.fragment_phone,
				R.id.report_content };
		for (int i = 0; i < values.length; i++) {
			((TextView) main.findViewById(ids[i])).setText(values[i]);
		}
	}
}
