package com.cyvato.huairouapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cyvato.huairouapp.activity.ActivityMain;
import com.cyvato.huairouapp.activity.MainActivity;
import com.cyvato.huairouapp.main.UserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Before
	public void start() {
		StandIn.logout();
	}

	@Test
	public void tileOpensItsSection() {
		ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
		home.findViewById(R.id.main_layout3).performClick();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("flag", -1));
	}

	@Test
	public void userTileOpensUserCentreOnceLoggedIn() throws Exception {
		StandIn.login("zhangsan", "123456");
		ActivityMain home = Robolectric.buildActivity(ActivityMain.class).setup().get();
		home.findViewById(R.id.main_layout7).performClick();
		assertEquals(UserActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
