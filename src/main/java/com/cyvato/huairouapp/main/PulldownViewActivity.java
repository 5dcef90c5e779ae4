/*
 * User-centre screen: a pull scroll view with a header image sits above a table of eight menu rows
 * built in code. Most rows reopen MainActivity with an int "flag" extra naming the page to show;
 * the avatar row instead asks for a gallery pick or a camera shot. Those results come back through
 * onActivityResult: a pick goes to the system crop screen, and both the crop result and the camera
 * shot end in setPicToView, which shows the bitmap and uploads it as JPEG bytes. initView must run
 * before showTable, since the table it finds is filled there.
 */
package com.cyvato.huairouapp.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Locale;

public class PulldownViewActivity extends FragmentActivity implements
		PullScrollView.OnTurnListener {

	private PullScrollView mScrollView;

	private ImageView mHeadImg, mUserPhoto;

	private Activity main;

	private Intent in;

	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	private String StreetAndCommuity;

	public static int isVisBility;

	/**
	 * Static, so the table of the most recently initialised instance is reachable without a
	 * reference to the activity.
	 */
	public static TableLayout mMainLayout;

	//优惠码,更改密码，社区建言，我的收藏，修改头像，修改昵称，选择社区
	
	private TextView tvdes;

	/**
	 * Request codes for startActivityForResult: zoom marks the gallery pick, camera the capture,
	 * back the crop; they only need to differ so onActivityResult can route each result.
	 */
	public static final int zoom = 352;
	public static final int camera = 363;
	public static final int back = 374;
 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_pull_down);
		initView();

		showTable();
	}

	protected void onResume() {
		super.onResume();
		// Re-set on every resume, so WebApp's shared context points at whichever instance came to
		// the front last.
		WebApp.pullContext = this;
	}

	/**
	 * pull 初始化View
	 */
	protected void initView() {
		mScrollView = (PullScrollView) findViewById(R.id.scroll_view);
		mHeadImg = (ImageView) findViewById(R.id.background_img);
		mUserPhoto = (ImageView) findViewById(R.id.user_image);
		mMainLayout = (TableLayout) findViewById(R.id.table_layout);
		tvdes = (TextView) findViewById(R.id.user_des);
		
		mScrollView.setHeader(mHeadImg);
		mScrollView.setOnTurnListener(this);

		// The editor is created once here; saveState uses it, so calling saveState before initView
		// would throw NullPointerException.
		sharedPreferences = getSharedPreferences("street", MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	/**
	 * Writes both keys into the "street" preferences file; commit writes them synchronously in one
	 * go.
	 */
	private void saveState(String street, String city) {
		editor.putString("street", street);
		editor.putString("city", city);
		editor.commit();
	}

	/**
	 * 下方菜单初始化
	 */
	@SuppressLint("SdCardPath")
	public void showTable() {
		// Set here as well as in onResume because showTable runs from onCreate, before the first
		// onResume, and User() is called right after.
		WebApp.pullContext = this;
		new WebApp(this).User();
 

		// One params object is passed to all eight addView calls, so every row's text shares it;
		// changing a field later would change them all.
		TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(
				TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

		layoutParams.gravity = Gravity.CENTER;
		layoutParams.leftMargin = 30;
		layoutParams.bottomMargin = 10;
		layoutParams.topMargin = 10;

		in = new Intent(this, MainActivity.class);

		// The single Intent in is shared by all rows; each click puts its own flag under the same
		// key just before starting, replacing the previous value, e.g. row 2 then row 4 sends 9
		// and then 11.
		TableRow tr1 = new TableRow(this);
		TextView tv1 = new TextView(this);
		tv1.setText("我的优惠码");
		tv1.setTextSize(20);
		tv1.setPadding(15, 15, 15, 15);

		tr1.addView(tv1, layoutParams);
		tv1.setTextColor(Color.WHITE);
		// Rows alternate gray with white text and white with black text, starting gray at row 1.
		tr1.setBackgroundColor(Color.GRAY);
		
		tr1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				in.putExtra("flag", 8);
				startActivity(in);
				// Rows 1, 3 and 8 finish this activity after starting MainActivity; the others
				// leave it on the back stack, so Back returns here.
				finish();
			}
		});

		TableRow tr2 = new TableRow(this);
		TextView tv2 = new TextView(this);
		tv2.setText("修改密码");
		tv2.setTextSize(20);
		tv2.setPadding(15, 15, 15, 15);

		tr2.addView(tv2, layoutParams);
		tr2.setBackgroundColor(Color.WHITE);
		tv2.setTextColor(Color.BLACK);
		
		tr2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				in.putExtra("flag", 9);
				startActivity(in);
			}
		});
		
		
		TableRow tr3 = new TableRow(this);
		TextView tv3 = new TextView(this);
		tv3.setText("社区建言");
		tv3.setTextSize(20);
		tv3.setPadding(15, 15, 15, 15);

		tr3.addView(tv3, layoutParams);
		tv3.setTextColor(Color.WHITE);
		tr3.setBackgroundColor(Color.GRAY);
		
		tr3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				in.putExtra("flag", 10);
				startActivity(in);
				finish();
			}
		});
		
		
		TableRow tr4 = new TableRow(this);
		TextView tv4 = new TextView(this);
		tv4.setText("我的邻居");
		tv4.setTextSize(20);
		tv4.setPadding(15, 15, 15, 15);

		tr4.addView(tv4, layoutParams);
		tv4.setTextColor(Color.BLACK);
		tr4.setBackgroundColor(Color.WHITE);
		

		tr4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				in.putExtra("flag", 11);
				startActivity(in);
			}
		});
		
		TableRow tr5 = new TableRow(this);
		TextView tv5 = new TextView(this);
		tv5.setText("修改昵称");
		tv5.setTextSize(20);
		tv5.setPadding(15, 15, 15, 15);

		tr5.addView(tv5, layoutParams);
		tr5.setBackgroundColor(Color.GRAY);
		tv5.setTextColor(Color.WHITE);
		

		tr5.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Nickname uses flag 13 and favourites below uses 12, so the flags do not follow
				// row order.
				in.putExtra("flag", 13);
				startActivity(in);
			}
		});
		
		TableRow tr6 = new TableRow(this);
		TextView tv6 = new TextView(this);
		tv6.setText("我的收藏");
		tv6.setTextSize(20);
		tv6.setPadding(15, 15, 15, 15);

		tr6.addView(tv6, layoutParams);
		tv6.setTextColor(Color.BLACK);
		tr6.setBackgroundColor(Color.WHITE);
		

		tr6.setOnClickListener(new View.OnClickListener() {
			
		 

			@Override
			public void onClick(View v) {
				in.putExtra("flag", 12);
				startActivity(in);
			}
		});
		
		TableRow tr7 = new TableRow(this);
		TextView tv7 = new TextView(this);
		tv7.setText("修改头像");
		tv7.setTextSize(20);
		tv7.setPadding(15, 15, 15, 15);

		tr7.addView(tv7, layoutParams);
		tr7.setBackgroundColor(Color.GRAY);
		tv7.setTextColor(Color.WHITE);
		
		
		tr7.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Offers a gallery pick (request zoom) or a camera capture (request camera).
				ShowPickDialog();
			}

			// The negative button is the gallery, the positive the camera; each dismisses the
			// dialog before starting its request.
			private void ShowPickDialog() {
				new AlertDialog.Builder(PulldownViewActivity.this)
						.setTitle("选取图片")
						.setNegativeButton("本地图片",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										Intent intent = new Intent(
												Intent.ACTION_PICK,
												null);
										intent.setDataAndType(
												MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
												"image/*");
										startActivityForResult(intent, zoom);
									}
								})
						// 下面是点击拍照后的处理逻辑
						.setPositiveButton("拍照上传",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										if (dialog != null) {
											dialog.dismiss();
										}

										// 激活系统的拍照功能
										Intent intent = new Intent(
												MediaStore.ACTION_IMAGE_CAPTURE);
										// With no EXTRA_OUTPUT given, the camera returns only a
										// small bitmap in the "data" extra, which onActivityResult
										// reads.
										startActivityForResult(intent, camera);

									}
								}).show();
			}
		});
		
		
		
		TableRow tr8 = new TableRow(this);
		TextView tv8 = new TextView(this);
		tv8.setText("选择社区/小区");
		tv8.setTextSize(20);
		tv8.setPadding(15, 15, 15, 15);

		tr8.addView(tv8, layoutParams);
		tv8.setTextColor(Color.BLACK);
		tr8.setBackgroundColor(Color.WHITE);
		

		tr8.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				in.putExtra("flag", 14);
				startActivity(in);
				finish();
			}
		});
		
		System.out.println("=======PPPPPPP=======" + isVisBility);


		
		// Rows appear in this order; showTable appends and never clears the table, so each further
		// call adds eight more rows.
		mMainLayout.addView(tr1);
		mMainLayout.addView(tr2);
		mMainLayout.addView(tr3);
		mMainLayout.addView(tr4);
		mMainLayout.addView(tr5);
		mMainLayout.addView(tr6);
		mMainLayout.addView(tr7);
		mMainLayout.addView(tr8);

	}

	/**
	 * Required by PullScrollView.OnTurnListener; nothing happens on a turn here.
	 */
	@Override
	public void onTurn() {

	}

	// ================================获取照片拍照==========================

	@SuppressLint("SdCardPath")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled result only logs; super.onActivityResult is called only on the other branch.
		if (resultCode == RESULT_CANCELED)
			System.out.println("data==null");
		else {
			switch (requestCode) {
			case camera:

				// The capture arrives as a bitmap in the "data" extra.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				// hh is the 12-hour field, so a shot at 14:05:09 gets a name ending _020509; the
				// file has no extension.
				String name = (String) DateFormat.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA));
				FileOutputStream fos = null;

				// The folder is made first so FileOutputStream can open a file inside it; mkdirs
				// just returns false if it already exists.
				File file = new File("/sdcard/myImage/");
				file.mkdirs();// 创建文件夹

				String fileName = "/sdcard/myImage/" + name;
				try {
					fos = new FileOutputStream(fileName);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);// 把数据写入文件
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					// Flush and close run in finally so the stream is released whether or not
					// compressing succeeded.
					try {
						if (fos != null) {
							fos.flush();
							fos.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				// Besides the full-quality file, the same bitmap goes through setPicToView for
				// display and upload at quality 60.
				setPicToView(data);

				break;

			case zoom:

				// A null result returns early, skipping super.onActivityResult.
				if (data != null) {
					Uri uri = data.getData();
					startphotoZoom(uri);
				} else {
					return;
				}
				break;
			// back carries the crop output requested in startphotoZoom.
			case back:
				if (data != null) {
					setPicToView(data);
				}
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Reads the bitmap from the "data" extra, shows it in the user photo, then recompresses it as
	 * JPEG quality 60 and hands the bytes to WebApp.UpPhoto; a result with no extras changes
	 * nothing.
	 */
	private void setPicToView(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap bmp = (Bitmap) extras.getParcelable("data");
			mUserPhoto.setImageBitmap(bmp);// 显示图片
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.JPEG, 60, baos);
			byte[] photo = baos.toByteArray();

			try {
				new WebApp(this).UpPhoto(photo);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private void startphotoZoom(Uri uri) {// 自动裁剪图片
		// Asks the system crop screen for a square 150 by 150 image; return-data true makes it
		// return the bitmap in the "data" extra, which the back case passes to setPicToView.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1); // 输出图片的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150); // 输出图片的大小
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, back);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Only on JELLY_BEAN and later is the exit animation replaced with a slide to the right,
		// applied after super so it follows the finish.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
	}

}
