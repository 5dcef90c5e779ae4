/*
 * Runs the user center screen: it refreshes the user data through WebApp, uploads a new profile
 * photo, and routes popup menu choices to other screens. Each onResume points WebApp.pullContext
 * at this activity, reloads the font, and calls WebApp's UpUsers and then User with that font. The
 * photo flow runs through onActivityResult: a camera result is saved to /sdcard/myImage and
 * uploaded, and a zoom result goes to the crop screen, whose result comes back under the back code
 * and is uploaded. Menu selections start MainActivity with an int "flag" extra or ShopLIstActivity
 * with a string "WFlag" extra, each with a slide transition.
 */
package com.cyvato.huairouapp.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.MainActivity;
import com.cyvato.huairouapp.activity.ShopLIstActivity;
import com.cyvato.huairouapp.fragment.InhabitantPostFragment;
import com.cyvato.huairouapp.menu.MenuItem;
import com.cyvato.huairouapp.menu.PopupMenu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Locale;

/**
 * 用户界面
 */
public class UserActivity extends Activity implements PopupMenu.OnItemSelectedListener {
	/**
	 * Holds the MainActivity intent for menu cases that only add a flag; onItemSelected builds a
	 * new one on every selection, so extras never carry over from an earlier choice.
	 */
	Intent in;
	/**
	 * Request codes for onActivityResult: zoom carries a picked image to crop, camera a captured
	 * photo, and back the cropped result.
	 */
	public static final int zoom = 352;
	public static final int camera = 363;
	public static final int back = 374;
	/**
	 * Font loaded from assets in both onCreate and onResume and passed to WebApp.User.
	 */
	public Typeface tf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center);
		// Sets WebApp's static context to this screen; onResume sets it again so it points here
		// whenever this screen comes back to the front.
		WebApp.pullContext=this;
		tf = Typeface.createFromAsset(this.getAssets(),
				"fonts/hanyizhongyuan.ttf");
		
	}

	@Override
	protected void onResume() {
		tf = Typeface.createFromAsset(this.getAssets(),
				"fonts/hanyizhongyuan.ttf");
		WebApp.pullContext=this;
		// UpUsers runs before User(tf), each on its own WebApp instance, and both run before the
		// empty initView.
		new WebApp(UserActivity.this).UpUsers();
		new WebApp(UserActivity.this).User(tf);
		initView();
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled results of any request return early, before data is read and before
		// super.onActivityResult runs.
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		switch (requestCode) {
		case camera:
			// The camera result carries a bitmap in the "data" extra; it is written at JPEG
			// quality 100 under a timestamp name with no file extension.
			Bundle extras = data.getExtras();
			Bitmap bm = (Bitmap) extras.get("data");
			new DateFormat();
			String myImgName = (String) DateFormat.format("yyyyMMdd_hhmmss",
					Calendar.getInstance(Locale.CHINA));

			FileOutputStream fos = null;
			File file=new File( "/sdcard/myImage/");
			// Creates the directory if it is absent; the result is not checked.
			file.mkdirs();
			String fileName="/sdcard/myImage/"+myImgName;

			try {
				fos = new FileOutputStream(fileName);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (fos != null) {
						fos.flush();
						fos.close();
					}

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The same "data" bitmap is then uploaded again, this time at JPEG quality 60.
			setPicToView(data);
			break;
		case zoom:
			if (data == null) {// 点击返回键，data会为空
				return;
			}
			// The picked image's Uri goes to the crop screen, and its result returns under request
			// code back.
			startPhotoZoom(data.getData());
			break;
		case back:
			if (data != null) {
				setPicToView(data);
			}
			break;
		}
		// Reached for all three codes unless an early return above applies.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads the bitmap from the "data" extra, compresses it to JPEG quality 60 in memory, and
	 * passes the bytes to WebApp.UpPhoto; an intent with no extras does nothing, and an encoding
	 * exception is only printed.
	 */
	private void setPicToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap phone = extras.getParcelable("data");
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			phone.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			byte[] photo = baos.toByteArray();
			try {
				new WebApp(UserActivity.this).UpPhoto(photo);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private void startPhotoZoom(Uri uri) {
		// Asks for a 1:1 crop scaled to 150x150 pixels and returned inline as the "data" bitmap
		// (return-data), which setPicToView reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, back);
	}

	private void initView() {
	}
	


	@Override
	public void onBackPressed() {
		// super handles the back action first; the slide-out animation is then applied only on API
		// 16 and above.
		super.onBackPressed();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
	}

	@Override
	public void onItemSelected(MenuItem item) {
		// Default target for cases 1, 2, 4, 41, 42, 43, 44, 52 and 54, which only add a flag;
		// cases 62, 63, 22, 53 and 66 replace it with a new intent.
		in=new Intent(UserActivity.this,MainActivity.class);
		// An item ID not listed below matches no case, and nothing is started.
		switch(item.getItemId()){
		// 501 and 502 open the shop list with WFlag "3" and "4"; cases 5 and 51 below use "1" and
		// "2".
		case 501:
			Intent intent_shop2 = new Intent(this, ShopLIstActivity.class);
			intent_shop2.putExtra("WFlag", "3");
			startActivity(intent_shop2);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		case 502:
			Intent intent_shop3 = new Intent(this, ShopLIstActivity.class);
			intent_shop3.putExtra("WFlag", "4");
			startActivity(intent_shop3);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		
		case 61:
			Intent intents_modiname=new Intent(UserActivity.this,MainActivity.class);
			intents_modiname.putExtra("flag", 13);
			startActivity(intents_modiname);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		case 62:
			in = new Intent(UserActivity.this,
					MainActivity.class);
			in.putExtra("flag", 25);
			startActivity(in);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		// Several IDs share a flag: 63, 53 and 44 all send flag 30, and 1 and 2 both send 21.
		case 63:
			in = new Intent(UserActivity.this,
					MainActivity.class);
			in.putExtra("flag", 30);
			startActivity(in);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		case 22:
			in = new Intent(UserActivity.this,
					MainActivity.class);
			in.putExtra("flag", 8);
			startActivity(in);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		case 53:
			in = new Intent(UserActivity.this,
					MainActivity.class);
			in.putExtra("flag", 30);
			startActivity(in);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		case 66:
			in = new Intent(UserActivity.this,
					MainActivity.class);
			in.putExtra("flag", 14);
			// Also forwards WebApp's static streetString as the streetName extra, read at the
			// moment of selection.
			in.putExtra("streetName", WebApp.streetString);
			startActivity(in);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;	
		case 6:
			Intent intents_pass = new Intent(UserActivity.this,MainActivity.class);
			intents_pass.putExtra("flag", 9);
			startActivity(intents_pass);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		case 1:
			in.putExtra("flag", 21);
			startActivity(in);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		case 2:
			in.putExtra("flag", 21);
			startActivity(in);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		case 4:
			in.putExtra("flag", 11);
			startActivity(in);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		case 41:
			in.putExtra("flag", 22);
			startActivity(in);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		case 42:
			in.putExtra("flag", 17);
			startActivity(in);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		case 43:
			// Resets the static InhabitantPostFragment.booleanPage to false before opening flag
			// 26.
			InhabitantPostFragment.booleanPage=false;
			in.putExtra("flag", 26);
			startActivity(in);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		case 44:
			in.putExtra("flag", 30);
			startActivity(in);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		case 5:
			Intent intent = new Intent(UserActivity.this,
					ShopLIstActivity.class);
			intent.putExtra("WFlag", "1");
			startActivity(intent);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		case 51:
			Intent intents=new Intent(UserActivity.this, ShopLIstActivity.class);
			intents.putExtra("WFlag", "2");
			startActivity(intents);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		case 52:
			in.putExtra("flag", 23);
			startActivity(in);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		case 54:
			in.putExtra("flag", 24);
			startActivity(in);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
			}
			break;
		}		
	}
}
