/*
 * Covers the shop screens with a logged-in user. ShopLIstActivity lists the items of the kind
 * given by the WFlag extra, SaleActivity adds or edits an item, SaleEditActivity shows one, and
 * AddSaleActivity with MapActivity registers a merchant. Screens are chained by hand: a click
 * records a started intent, the test builds the next activity from that intent, and results such
 * as photos and map places are fed back with receiveResult. Photos are small bitmaps under "data",
 * and dates are set through the DatePickerDialog that a field opens.
 */
package com.cyvato.huairouapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.activity.AddSaleActivity;
import com.cyvato.huairouapp.activity.MapActivity;
import com.cyvato.huairouapp.activity.SaleActivity;
import com.cyvato.huairouapp.activity.SaleEditActivity;
import com.cyvato.huairouapp.activity.SaleFocusActivity;
import com.cyvato.huairouapp.activity.ShopLIstActivity;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

	/**
	 * Logs out and then back in, so every test starts with the same user whatever the previous
	 * test left behind.
	 */
	@Before
	public void start() throws Exception {
		StandIn.logout();
		StandIn.login("zhangsan", "123456");
	}

	@Test
	public void listShowsMyItemsOfTheKind() throws Exception {
		// The header and add-button texts depend on the kind, and only the user's items of that
		// kind are counted.
		ShopLIstActivity list = list("4");
		assertEquals("配图服务项目", text(list, R.id.suibianwan));
		assertEquals("添加配图或服务项目", text(list, R.id.submit_sale_add));
		assertEquals(1, rows(list).getCount());
		assertEquals("农家院团餐包桌", ((Map<?, ?>) rows(list).getItemAtPosition(0)).get("title"));
	}

	@Test
	public void addedItemKeepsItsPhotosAndShowsInTheList() throws Exception {
		ShopLIstActivity list = list("1");
		list.findViewById(R.id.submit_sale_add).performClick();
		// The add button's intent is what builds SaleActivity, so the form receives exactly the
		// extras the list sets.
		SaleActivity add = Robolectric.buildActivity(SaleActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		final String title = "油栗礼盒 " + System.currentTimeMillis();
		type(add, R.id.biaoti, title);
		type(add, R.id.add_sys, "精选大颗油栗");
		type(add, R.id.sale_content, "每盒两斤，镇内送货。");
		// DatePicker months are zero-based, so month 11 appears as 12 in the date text.
		pickDate(add, R.id.sale_starttime, 2026, 11, 24);
		LinearLayout images = (LinearLayout) add.findViewById(R.id.images);
		// Each photo fills the trailing blank slot and a new blank slot is appended. Two photos
		// give three children; deleting the first leaves one photo plus the blank slot.
		photo(add, blankSlot(images));
		photo(add, blankSlot(images));
		images.getChildAt(0).findViewById(R.id.delete).performClick();
		assertEquals(2, images.getChildCount());
		add.findViewById(R.id.sale_submit).performClick();
		finished(add, "发布成功");

		// A fresh list must show the new item first. Clicking it starts SaleEditActivity, which is
		// built from that intent.
		list = list("1");
		assertEquals(title, ((Map<?, ?>) rows(list).getItemAtPosition(0)).get("title"));
		rows(list).performItemClick(rows(list).getAdapter().getView(0, null, rows(list)), 0, 0);
		final SaleEditActivity view = Robolectric.buildActivity(SaleEditActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		// Waits until the title matches, then checks the date and that WebApp.ImagePath holds only
		// the one photo that was kept.
		StandIn.await(() -> title.equals(text(view, R.id.biaoti2)));
		assertEquals("2026-12-24", text(view, R.id.sale_starttime2));
		assertEquals(1, WebApp.ImagePath.size());
	}

	@Test
	public void viewShowsTheItemAndPicksItsDates() throws Exception {
		SaleEditActivity view = view("S0000000000000000000000000000003", "3");
		assertEquals("喇叭沟门原始森林秋景", text(view, R.id.biaoti2));
		assertEquals("白桦林层林尽染，最佳观赏期十月上旬", text(view, R.id.add_sys2));
		// Month 9 appears as 10 once picked, and the edit intent carries that end date at index 4
		// of EditSale.
		pickDate(view, R.id.sale_endtime2, 2026, 9, 10);
		assertEquals("2026-10-10", text(view, R.id.sale_endtime2));
		view.findViewById(R.id.sale_edit_submit).performClick();
		Intent edit = shadowOf(view).getNextStartedActivity();
		// WorkFlag "0" selects the edit path of SaleActivity.
		assertEquals("0", edit.getStringExtra("WorkFlag"));
		assertEquals("2026-10-10", edit.getStringArrayExtra("EditSale")[4]);
	}

	@Test
	public void editSavesNewValuesAndNewPhotos() throws Exception {
		SaleEditActivity view = view("S0000000000000000000000000000002", "2");
		// The edit form shows one slot per existing image plus a trailing blank slot. After one
		// new photo, the reloaded item has one image more.
		int pictures = WebApp.ImagePath.size();
		view.findViewById(R.id.sale_edit_submit).performClick();
		SaleActivity edit = Robolectric.buildActivity(SaleActivity.class,
				shadowOf(view).getNextStartedActivity()).setup().get();
		assertEquals("二号沟门冷水鱼塘，垂钓烤鱼一条龙", text(edit, R.id.add_sys));
		LinearLayout images = (LinearLayout) edit.findViewById(R.id.images);
		assertEquals(pictures + 1, images.getChildCount());
		String title = "国庆垂钓七折 " + System.currentTimeMillis();
		type(edit, R.id.biaoti, title);
		photo(edit, blankSlot(images));
		edit.findViewById(R.id.sale_submit).performClick();
		finished(edit, "修改成功");

		view = view("S0000000000000000000000000000002", "2");
		assertEquals(title, text(view, R.id.biaoti2));
		assertEquals(pictures + 1, WebApp.ImagePath.size());
	}

	@Test
	public void emptyTitleOrContentIsAskedFor() throws Exception {
		// WorkFlag "1" with WorkFlag2 is the add path. With no title, submission stops and the
		// activity keeps running.
		SaleActivity add = Robolectric.buildActivity(SaleActivity.class, new Intent()
				.putExtra("WorkFlag", "1").putExtra("WorkFlag2", "2")).setup().get();
		type(add, R.id.sale_content, "周末农家院八折");
		type(add, R.id.add_sys, "限周六日");
		add.findViewById(R.id.sale_submit).performClick();
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		assertFalse(add.isFinishing());
		// On the edit path the form is filled from EditSale. Index 1 supplies a title, so the
		// content check is the one that fails.
		SaleActivity edit = Robolectric.buildActivity(SaleActivity.class, new Intent()
				.putExtra("WorkFlag", "0").putExtra("EditSale",
						new String[] { "", "油栗礼盒", "精选大颗油栗", "", "" })).setup().get();
		edit.findViewById(R.id.sale_submit).performClick();
		assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pickWithNoFileLeavesTheSlotEmpty() {
		AddSaleActivity form = Robolectric.buildActivity(AddSaleActivity.class).setup().get();
		form.findViewById(R.id.tip1).performClick();
		Uri picked = Uri.parse("content://pictures.cloud/item/7");
		// The cursor answers every column with index 0 and returns null from getString, so the
		// picked Uri yields no file and tip1 stays visible.
		shadowOf(form.getContentResolver()).setCursor(picked, new BaseCursor() {
			public int getColumnIndexOrThrow(String column) { return 0; }
			public boolean moveToFirst() { return true; }
			public String getString(int column) { return null; }
			public void close() {}
		});
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(),
				Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(View.VISIBLE, form.findViewById(R.id.tip1).getVisibility());
	}

	@Test
	public void merchantRegistersWithItsPlaceAndPhotos() throws Exception {
		AddSaleActivity form = Robolectric.buildActivity(AddSaleActivity.class).setup().get();
		form.findViewById(R.id.salelocation_add).performClick();
		Intent toMap = shadowOf(form).getNextStartedActivity();
		MapActivity map = Robolectric.buildActivity(MapActivity.class, toMap).setup().get();
		// A simulated network fix is pushed through the shadow LocationManager. After idling, the
		// label shows the coordinates as longitude,latitude.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLongitude(116.63412);
		here.setLatitude(40.74135);
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
		ShadowLooper.idleMainLooper();
		assertTrue(text(map, R.id.mark_listenter_text).startsWith("定位成功:(116.63412,40.74135)"));
		map.findViewById(R.id.button_confirm).performClick();
		// Feeds MapActivity's result code and intent back into the form, which shows the latlng as
		// the text of salelocation_add.
		shadowOf(form).receiveResult(toMap, shadowOf(map).getResultCode(),
				shadowOf(map).getResultIntent());
		assertEquals("116.63412,40.74135", text(form, R.id.salelocation_add));

		form.findViewById(R.id.sale_add_focus).performClick();
		assertEquals(SaleFocusActivity.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		fillMerchant(form, "李四");
		type(form, R.id.salename_add, "山里寒舍 " + System.currentTimeMillis());
		// agr_discuss sets WebApp.KIND to "2" before submission.
		form.findViewById(R.id.agr_discuss).performClick();
		assertEquals("2", WebApp.KIND);
		form.findViewById(R.id.sale_add_submit).performClick();
		finished(form, "提交成功，请等待审核");
	}

	@Test
	public void mapCancelGivesNoPlace() {
		MapActivity map = Robolectric.buildActivity(MapActivity.class).setup().get();
		map.findViewById(R.id.button_cancel).performClick();
		// Cancel still sets a result intent, carrying an empty latlng extra.
		assertEquals("", shadowOf(map).getResultIntent().getStringExtra("latlng"));
	}

	@Test
	public void contactIsAskedForAndMayHaveFiveCharacters() {
		AddSaleActivity form = Robolectric.buildActivity(AddSaleActivity.class).setup().get();
		// The checks run in order: empty contact, then a contact longer than five characters (six
		// fails, five passes), then the merchant name, which fillMerchant leaves empty.
		fillMerchant(form, "");
		assertSubmitSays(form, "请填写联系人");
		type(form, R.id.contact_add, "爱新觉罗恒山");
		assertSubmitSays(form, "联系人姓名不能超过五个字");
		type(form, R.id.contact_add, "爱新觉罗恒");
		assertSubmitSays(form, "请填写商家名称");
	}

	private static void fillMerchant(AddSaleActivity form, String contact) {
		// Fills every field except salename_add, and gives each of the three image slots a photo.
		photo(form, form.findViewById(R.id.image11));
		photo(form, form.findViewById(R.id.image12));
		photo(form, form.findViewById(R.id.image13));
		type(form, R.id.registnum_add, "110116600654321");
		type(form, R.id.contact_add, contact);
		type(form, R.id.phonenum_add, "13801234567");
		type(form, R.id.sale_synosps_add, "山景客房，柴锅农家饭");
		type(form, R.id.adress_add, "怀柔区汤河口镇二号沟门村8号");
		type(form, R.id.sale_content_add, "可住十二人，提供虹鳟鱼宴。");
	}

	private static void assertSubmitSays(Activity form, String message) {
		form.findViewById(R.id.sale_add_submit).performClick();
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	private static ShopLIstActivity list(String kind) throws Exception {
		final ShopLIstActivity list = Robolectric.buildActivity(ShopLIstActivity.class,
				new Intent().putExtra("WFlag", kind)).setup().get();
		// Returns only after shop_list_main has an adapter, which may still have no items.
		StandIn.await(() -> rows(list).getAdapter() != null);
		return list;
	}

	private static ListView rows(Activity list) {
		return (ListView) list.findViewById(R.id.shop_list_main);
	}

	private static SaleEditActivity view(String guid, String kind) throws Exception {
		final SaleEditActivity view = Robolectric.buildActivity(SaleEditActivity.class,
				new Intent().putExtra("SaleGUID", guid).putExtra("SaleType", kind)).setup().get();
		// biaoti2 having text marks the item as loaded.
		StandIn.await(() -> text(view, R.id.biaoti2).length() > 0);
		return view;
	}

	/** Takes a photo as the camera would: clicks its slot and hands back a Bitmap. */
	private static void photo(Activity screen, View slot) {
		// The click must start an activity; that intent is consumed and answered with RESULT_OK
		// and a 40 by 30 ARGB_8888 bitmap. A slot that starts nothing would make
		// getNextStartedActivity return null.
		slot.performClick();
		Intent data = new Intent().putExtra("data",
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(),
				Activity.RESULT_OK, data);
	}

	private static View blankSlot(LinearLayout images) {
		// The last child of images is the blank slot, and its image view is the one to click.
		return images.getChildAt(images.getChildCount() - 1).findViewById(R.id.image);
	}

	private static void pickDate(Activity screen, int field, int year, int month, int day) {
		screen.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The positive button runs the dialog's date listener, and idling lets the field's text
		// update.
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	private static void finished(final Activity screen, String message) throws Exception {
		// Waits until the screen is finishing, then requires the latest toast to be the success
		// message.
		StandIn.await(() -> screen.isFinishing());
		assertEquals(message, ShadowToast.getTextOfLatestToast());
	}

	private static void type(Activity screen, int id, String value) {
		((TextView) screen.findViewById(id)).setText(value);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
