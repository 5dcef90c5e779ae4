/*
 * Robolectric tests of the account flows: login gate, login and remembered login, registration,
 * password, nickname, profile, resident application and community choice. Helpers open activities
 * fully set up, type into fields and click views. Robolectric records started activities without
 * launching them, so each test reads the recorded intent and builds the next screen itself. Every
 * test starts logged out, because login state lives in static fields such as MyApplication.isLogin
 * and WebApp.streetString and would otherwise leak between tests.
 */
package com.cyvato.huairouapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.activity.ActivityMain;
import com.cyvato.huairouapp.activity.LoginActivity;
import com.cyvato.huairouapp.activity.MainActivity;
import com.cyvato.huairouapp.activity.RegisterActivity;
import com.cyvato.huairouapp.fragment.InhabitantPostFragment;
import com.cyvato.huairouapp.main.MyApplication;
import com.cyvato.huairouapp.streetdb.MyListItem;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	@Before
	public void start() {
		StandIn.logout();
	}

	/**
	 * setup() drives the activity through create, start and resume, so its views and listeners
	 * exist on return.
	 */
	static <T extends Activity> T open(Class<T> c) {
		return Robolectric.buildActivity(c).setup().get();
	}

	/**
	 * The flag extra selects the section MainActivity hosts; streetName is read from
	 * WebApp.streetString, which login fills, so call this after logging in.
	 */
	static MainActivity open(int flag) {
		return Robolectric.buildActivity(MainActivity.class, new Intent()
				.putExtra("flag", flag).putExtra("streetName", WebApp.streetString)).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Registers a new account (first street, first community) through the register screen. */
	static RegisterActivity register(String account, String password, String confirm) {
		RegisterActivity r = open(RegisterActivity.class);
		// Runs the work the screen posted during setup, so its spinners hold their lists before
		// the form is sent.
		ShadowLooper.idleMainLooper();
		type(r, R.id.account_edit, account);
		type(r, R.id.pass_edit, password);
		type(r, R.id.affirm_pass_edit, confirm);
		click(r, R.id.complete_register);
		return r;
	}

	/** A new user, logged in. */
	static String newUser() throws Exception {
		// nanoTime makes the account new on every run, so the taken-account message is never hit.
		String account = "u" + System.nanoTime();
		register(account, "pw1", "pw1");
		// Waits for the success toast before logging in, since the registration answer arrives
		// later.
		StandIn.awaitToast("注册成功");
		StandIn.login(account, "pw1");
		return account;
	}

	@Test
	public void loginFromTheHomeGateLetsTheUserThrough() throws Exception {
		ActivityMain home = open(ActivityMain.class);
		// Logged out, the declaration tile shows the login gate; its button1 starts LoginActivity.
		click(home, R.id.main_layout_declar);
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// A fresh LoginActivity takes the place of the one the recorded intent would start.
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.account_user, "zhangsan");
		type(login, R.id.pass_login, "123456");
		click(login, R.id.user_login);
		StandIn.awaitToast("登录成功");
		assertTrue(login.isFinishing());
		// Login also loads the user's community into WebApp.streetString.
		assertEquals("二号沟门村", WebApp.streetString);
		// Logged in, the same tile skips the gate and starts section 17 directly.
		click(home, R.id.main_layout_declar);
		assertEquals(17, shadowOf(home).getNextStartedActivity().getIntExtra("flag", -1));
	}

	@Test
	public void wrongPasswordOrEmptyFieldGivesAMessage() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.account_user, "zhangsan");
		// One digit short of the seeded password.
		type(login, R.id.pass_login, "12345");
		click(login, R.id.user_login);
		StandIn.awaitToast("账号或密码错误");
		// An empty password gets a message different from a wrong one.
		type(login, R.id.pass_login, "");
		click(login, R.id.user_login);
		StandIn.awaitToast("请输入账号和密码");
		// Neither attempt logs in or closes the screen.
		assertEquals(0, MyApplication.isLogin);
		assertFalse(login.isFinishing());
	}

	@Test
	public void rememberedAccountIsPrefilledAndLogsInAtOnceWithNoPasswordKept() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		// Ticks remember-me before logging in.
		click(login, R.id.auto_login);
		type(login, R.id.account_user, "lisi");
		type(login, R.id.pass_login, "654321");
		click(login, R.id.user_login);
		StandIn.awaitToast("登录成功");
		// The stored preferences may keep the account but must not contain the password text.
		assertFalse(login.getSharedPreferences("loginvalue", 0).getAll().toString().contains("654321"));
		StandIn.logout();
		LoginActivity again = open(LoginActivity.class);
		assertEquals("lisi", ((TextView) again.findViewById(R.id.account_user)).getText().toString());
		// The second screen logs in by itself: the test waits for isLogin to become 1 and the
		// screen to finish without any click.
		StandIn.await(() -> MyApplication.isLogin == 1 && again.isFinishing());
	}

	@Test
	public void qqSignInShowsOpenIdAndToken() {
		click(open(LoginActivity.class), R.id.qq_login);
		ShadowLooper.idleMainLooper();
		// The button yields two toasts; the latest must carry a 32-character OpenId and a
		// 32-character token on two lines.
		assertEquals(2, ShadowToast.shownToastCount());
		assertTrue(ShadowToast.getTextOfLatestToast().matches("OpenId=\\w{32}\nAccess_Token=\\w{32}"));
	}

	@Test
	public void registerOpensThePrefilledLoginScreen() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.user_new);
		assertEquals(RegisterActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		String account = "u" + System.nanoTime();
		RegisterActivity r = register(account, "pw1", "pw1");
		StandIn.awaitToast("注册成功");
		assertEquals(LoginActivity.class.getName(),
				shadowOf(r).getNextStartedActivity().getComponent().getClassName());
		login = open(LoginActivity.class);
		assertEquals(account, ((TextView) login.findViewById(R.id.account_user)).getText().toString());
		// Login is clicked with only the values the new screen filled in by itself.
		click(login, R.id.user_login);
		StandIn.awaitToast("登录成功");
		// Registration with the default spinners belongs to the first community, which login loads
		// into streetString.
		assertEquals("北大街社区", WebApp.streetString);
	}

	@Test
	public void registerRefusesMismatchAndTakenAccount() throws Exception {
		// The confirmation differs from the password.
		register("someone", "a1", "a2");
		StandIn.awaitToast("两次输入的密码不一致");
		// Same passwords, but an account that already exists.
		register("zhangsan", "a1", "a1");
		StandIn.awaitToast("该账号已存在");
	}

	@Test
	public void changePassword() throws Exception {
		String account = newUser();
		MainActivity m = open(9);
		type(m, R.id.account_oldpass, "wrong");
		type(m, R.id.pass_edit, "pw2");
		type(m, R.id.affirm_pass_edit, "pw3");
		// Old password and confirmation are both wrong here, yet the mismatch message comes, so
		// the confirmation is checked first.
		click(m, R.id.complete_register);
		StandIn.awaitToast("两次输入的密码不一致");
		type(m, R.id.affirm_pass_edit, "pw2");
		click(m, R.id.complete_register);
		StandIn.awaitToast("原密码错误");
		type(m, R.id.account_oldpass, "pw1");
		click(m, R.id.complete_register);
		StandIn.awaitToast("密码已修改");
		StandIn.logout();
		// Logging in with the new password shows the change was stored.
		StandIn.login(account, "pw2");
	}

	@Test
	public void changeNickname() throws Exception {
		String account = newUser();
		MainActivity m = open(13);
		// Flag 13 is the nickname page; submitting it empty is refused.
		click(m, R.id.complete_register);
		StandIn.awaitToast("请输入昵称");
		type(m, R.id.account_newminame, "老王");
		click(m, R.id.complete_register);
		StandIn.awaitToast("昵称已修改");
		StandIn.logout();
		StandIn.login(account, "pw1");
		// After a fresh login, the saved nickname is read back into WebApp.userName.
		assertEquals("老王", WebApp.userName);
	}

	@Test
	public void completingTheProfileOpensTheResidentForm() throws Exception {
		newUser();
		// booleanPage is static and marks a completed profile, so it is cleared before the page
		// opens.
		InhabitantPostFragment.booleanPage = false;
		MainActivity m = open(25);
		click(m, R.id.data_sex);
		// Picks the second entry of the sex dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		type(m, R.id.data_name, "王芳");
		click(m, R.id.complete_register);
		StandIn.awaitToast("资料已保存");
		// Saving sets booleanPage, finishes the page and starts flag 26, the resident form.
		assertTrue(InhabitantPostFragment.booleanPage && m.isFinishing());
		Intent next = shadowOf(m).getNextStartedActivity();
		assertEquals(26, next.getIntExtra("flag", -1));
		MainActivity form = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(form.findViewById(R.id.zhengjianleixing) != null);
	}

	@Test
	public void residentApplication() throws Exception {
		StandIn.login("zhangsan", "123456");
		InhabitantPostFragment.booleanPage = false;
		// Without a completed profile, submitting the flag 26 page sends the user to the flag 25
		// profile page.
		MainActivity prompt = open(26);
		click(prompt, R.id.complete_register);
		assertEquals(25, shadowOf(prompt).getNextStartedActivity().getIntExtra("flag", -1));
		InhabitantPostFragment.booleanPage = true;
		MainActivity m = open(26);
		click(m, R.id.complete_register);
		// With a profile, the form first demands a certificate type.
		StandIn.awaitToast("请选择证件类型");
		click(m, R.id.zhengjianleixing);
		// Third entry of the certificate-type dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		type(m, R.id.zhengjianhao, "E12345678");
		type(m, R.id.dianhua, "13911112222");
		click(m, R.id.complete_register);
		StandIn.awaitToast("申请已提交，请等待审核");
	}

	@Test
	public void chooseCommunity() throws Exception {
		String account = newUser();
		MainActivity m = open(14);
		// Lets the street list load before a street is chosen.
		ShadowLooper.idleMainLooper();
		((Spinner) m.findViewById(R.id.spinner1)).setSelection(9);
		// Choosing street index 9 refills spinner2, which must settle before its index 1 is
		// chosen.
		ShadowLooper.idleMainLooper();
		((Spinner) m.findViewById(R.id.spinner2)).setSelection(1);
		ShadowLooper.idleMainLooper();
		click(m, R.id.complete_register);
		StandIn.awaitToast("社区已修改");
		// The saved community becomes the current street string at once.
		assertEquals("后安岭村", WebApp.streetString);
		StandIn.logout();
		StandIn.login(account, "pw1");
		// Reopened after a fresh login, both spinners start on the saved street and community;
		// only name prefixes are compared.
		m = open(14);
		assertTrue(selected(m, R.id.spinner1).startsWith("汤河口镇"));
		assertTrue(selected(m, R.id.spinner2).startsWith("后安岭村"));
	}

	@Test
	public void communityPickerOpensWhenItsListCannotBeStored() throws Exception {
		// A plain file takes the name dictionary in external storage, so the community list can't
		// be stored there; the page must still open, with an empty first spinner.
		new File(Environment.getExternalStorageDirectory(), "dictionary").createNewFile();
		MainActivity m = open(14);
		assertEquals(0, ((Spinner) m.findViewById(R.id.spinner1)).getCount());
	}

	static String selected(Activity a, int id) {
		// Spinner entries are MyListItem objects, so the selected entry's name is read.
		return ((MyListItem) ((Spinner) a.findViewById(id)).getSelectedItem()).getName();
	}

	@Test
	public void sjsVariantListsItsStreetOnly() {
		// Variant 2 of the static WebApp.whatActivity lists only its own street, so the street
		// spinner is hidden and the community spinner has three entries; the finally block
		// restores variant 1 for the other tests.
		WebApp.whatActivity = 2;
		try {
			RegisterActivity r = open(RegisterActivity.class);
			assertEquals(View.GONE, r.findViewById(R.id.spinner_register1).getVisibility());
			Spinner communities = (Spinner) r.findViewById(R.id.spinner_register2);
			assertEquals(3, communities.getCount());
			assertTrue(((MyListItem) communities.getItemAtPosition(0)).getName().startsWith("老山东里社区"));
		} finally {
			WebApp.whatActivity = 1;
		}
	}
}
