/*
 * Edits an existing sale: onCreate picks a header icon, reads the sale GUID and SaleType from the
 * launching Intent, then initView wires the submit and date fields, calls WebApp.EditSale and
 * shows the date rows only for type "2". onClick dispatches on the clicked view's id: discussion
 * choice, submit (which sends the form text to SaleActivity), the two date pickers built by the
 * static chooseDate, and the image slots. Image slots share state: cover points at the current
 * empty slot, each slot's ViewHolder is stored as the tag of its clickable views, and
 * onActivityResult writes a picked or captured photo to external storage, shows it in cover,
 * records it in imgs and appends a fresh blank slot that becomes the new cover.
 */
package com.cyvato.huairouapp.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.WebApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.bean.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("InflateParams")
public class SaleEditActivity extends Activity implements View.OnClickListener {
	public Activity Main;
	/**
	 * JPEG bytes of each gallery image, added in request 4 alongside the file written to disk.
	 */
	private List<byte[]> bimag = new ArrayList<byte[]>();
	private EditText content;
	/**
	 * The ImageView of the newest blank slot; addBlankImage replaces it, so earlier slots keep
	 * their filled images.
	 */
	private ImageView cover;
	/**
	 * Target file that toCameral hands to the camera; request 5 reads the photo back from it.
	 */
	private File photoFile;
	private ImageView imageTitle;
	private LinearLayout images;
	private TextView effectiveStartdate;
	private TextView effectiveEnddate;
	private Button submit_edit;
	private Date startTime;
	private EditText tag, title, synopsis;
	private TextView accessoryTv;
	private Date endTime;
	/**
	 * Images currently listed for the sale; the delete button removes entries and request 4 caps
	 * the count.
	 */
	private List<Image> imgs = new ArrayList<Image>();
	private Image img;
	private String type;
	public String guid;
	public TextView GUIDView;
	private TextView fujian;
	/**
	 * 0, 1 or 2 for the default, no-discussion and allow-discussion choices.
	 */
	private int discuss_select;

	private void initView() {
		submit_edit = (Button) findViewById(R.id.sale_edit_submit);
		submit_edit.setOnClickListener(this);
		effectiveStartdate = (TextView) findViewById(R.id.sale_starttime2);
		effectiveEnddate = (TextView) findViewById(R.id.sale_endtime2);
		effectiveStartdate.setOnClickListener(this);
		effectiveEnddate.setOnClickListener(this);
		images = (LinearLayout) findViewById(R.id.images2);
		LinearLayout startTimeRow = (LinearLayout) findViewById(R.id.start_time2);
		LinearLayout endTimeRow = (LinearLayout) findViewById(R.id.end_time2);
		type = getIntent().getStringExtra("SaleType");
		// Main and guid must already be set, which onCreate does before calling initView.
		new WebApp(Main).EditSale(guid, type);
		// SaleType must be present in the Intent, since equals is called on it; values other than
		// "1" and "2" leave the rows as the layout declares them.
		if (type.equals("1")) {
			startTimeRow.setVisibility(View.GONE);
			endTimeRow.setVisibility(View.GONE);
		} else if (type.equals("2")) {
			startTimeRow.setVisibility(View.VISIBLE);
			endTimeRow.setVisibility(View.VISIBLE);
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_edit);
		imageTitle = (ImageView) findViewById(R.id.iv_icon);
		if (WebApp.whatActivityMain() == 1) {
			// setBackground exists only from API 16, so older devices fall back to
			// setBackgroundDrawable; any other whatActivityMain value leaves the icon's background
			// untouched.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				imageTitle.setBackground(getResources().getDrawable(
						R.drawable.ic_launcher));
			} else {
				imageTitle.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ic_launcher));
			}
		} else if (WebApp.whatActivityMain() == 2) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				imageTitle.setBackground(getResources().getDrawable(
						R.drawable.sjslogo));
			} else {
				imageTitle.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.sjslogo));
			}

		}
		Main = this;
		guid = getIntent().getStringExtra("SaleGUID");
		initView();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.def_discuss) {
			discuss_select = 0;
		}
		if (v.getId() == R.id.no_discuss) {
			discuss_select = 1;
		}
		if (v.getId() == R.id.allow_discuss) {
			discuss_select = 2;
		}

		// 提交按钮******
		if (v.getId() == R.id.sale_edit_submit) {// 如果是提交操作 则将数据传回 然后跳转回列表页面
			TextView tvContent = (TextView) findViewById(R.id.sale_content2);
			TextView tvTitle = (TextView) findViewById(R.id.biaoti2);
			TextView tvSynopsis = (TextView) findViewById(R.id.add_sys2);
			TextView tvStartTime = (TextView) findViewById(R.id.sale_starttime2);
			TextView tvEndTime = (TextView) findViewById(R.id.sale_endtime2);
			// only the first empty field is filled with a blank
			if (tvContent.getText().toString() == null
					|| tvContent.getText().toString().equals("")) {
				tvContent.setText(" ");
			} else if (tvTitle.getText().toString() == null
					|| tvTitle.getText().toString().equals("")) {
				tvTitle.setText(" ");
			} else if (tvSynopsis.getText().toString() == null
					|| tvSynopsis.getText().toString().equals("")) {
				tvSynopsis.setText(" ");
			} else if (tvStartTime.getText().toString() == null
					|| tvStartTime.getText().toString().equals("")) {
				tvStartTime.setText(" ");
			} else if (tvEndTime.getText().toString() == null
					|| tvEndTime.getText().toString().equals("")) {
				tvEndTime.setText(" ");
			}
			String content = tvContent.getText().toString();
			String title = tvTitle.getText().toString();
			String synopsis = tvSynopsis.getText().toString();
			String start = tvStartTime.getText().toString();
			String end = tvEndTime.getText().toString();
			// The five values travel as one positional array, so changing their order changes what
			// each position means to SaleActivity. For example, with content and title both empty,
			// only content becomes " " and title is sent as "".
			Intent in = new Intent(this, SaleActivity.class);
			in.putExtra("EditSale",
					new String[] { content, title, synopsis, start, end });
			System.out.println("saleedit" + content + "\n" + title + "\n"
					+ synopsis + "\n" + start + "\n" + end);
			in.putExtra("WorkFlag", "0");
			startActivity(in);
		}

		// 开始日期选择******
		if (v.getId() == R.id.sale_starttime2) {
			// A null date opens the picker on the current day.
			chooseDate(this, "请选择开始时间", "取消", startTime,
					new DateChooseResult() {

						@SuppressLint("SimpleDateFormat")
						@Override
						public void set(Date date) {
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd");
							// The picked month is zero-based, as Calendar expects, so picker month
							// 2 is formatted as "03".
							effectiveStartdate.setText(sdf.format(date));
						}

						@Override
						public void cancel() {
						}
					});
		}
		// 结束日期选择*******
		if (v.getId() == R.id.sale_endtime2) {
			chooseDate(this, "请选择结束时间", "取消", endTime, new DateChooseResult() {

				@SuppressLint("SimpleDateFormat")
				@Override
				public void set(Date date) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					effectiveEnddate.setText(sdf.format(date));
				}

				@Override
				public void cancel() {
				}
			});
		}
		// Only the tip of the empty cover slot starts a capture; its result comes back as request
		// 1.
		if (v.getId() == R.id.tip) {// 添加图片****
			ViewHolder vh = (ViewHolder) v.getTag();
			if (vh.image == null && vh.imageView == cover) {
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(cameraIntent, 1);
			}
		} else if (v.getId() == R.id.image) {// 从相册选择图片******
			ViewHolder vh = (ViewHolder) v.getTag();
			if (vh.imageView == cover) {
				Intent pickIntent = new Intent(Intent.ACTION_PICK, null);
				pickIntent.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(pickIntent, 4);

			}
		} else if (v.getId() == R.id.delete) {// 删除图片******
			ViewHolder vh = (ViewHolder) v.getTag();
			// A blank slot has no image, so its delete does nothing.
			if (vh.image != null) {
				imgs.remove(vh.image);
				images.removeView(vh.view);
			}
		}

	}

	/**
	 * Seeds a DatePickerDialog from date, or from now when date is null, and reports the pick
	 * through result.set or the negative button through result.cancel. Dismissing the dialog
	 * another way calls neither.
	 */
	public static void chooseDate(final Activity context,
			final String title, final String cancelTip, final Date date,
			final DateChooseResult result) {
		Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
		DatePickerDialog dpd = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						result.set(getDateByYMD(year, monthOfYear, dayOfMonth));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DATE));
		dpd.setTitle(title);
		dpd.setButton(DatePickerDialog.BUTTON_NEGATIVE, cancelTip,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
		dpd.show();
	}

	/**
	 * Calendar.set leaves the hour, minutes, seconds and milliseconds of the current time, so the
	 * Date carries the time of day of the call. month is zero-based and the calendar is lenient,
	 * so day 32 of month 0 rolls over to day 1 of month 1.
	 */
	public static Date getDateByYMD(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.set(year, month, day);
		return new Date(c.getTimeInMillis());
	}

	@SuppressLint("SdCardPath")
	@SuppressWarnings({ "resource", "deprecation" })
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes: 1 is a camera capture that goes on to crop, 2 is a result carrying a "data"
		// bitmap, 3 is the crop result, 4 is a gallery pick resolved to a file path and downsampled,
		// and 5 is a camera shot written to photoFile.
		switch (requestCode) {
		case 1:
			// Passes the capture URI on to the crop screen, whose result comes back as request 3. A
			// cancelled capture, or one that gives back only a thumbnail, has no URI to crop.
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				startphotoZoom(data.getData());
			}
			break;

		case 2: {
			// Expects a non-null result whose extras hold a Bitmap under "data".
			Bundle exts = data.getExtras();
			Bitmap bitmap = (Bitmap) exts.get("data");

			/* DateFormat是Date和String类型间转化的中间类 */
			String name = (String) DateFormat.format("yyyyMMdd_hhmmss",
					Calendar.getInstance(Locale.CHINA));

			new File("/sdcard/myImage/").mkdirs();/* 创建文件夹 */

			String filename = "/sdcard/myImage/" + name;/*
														 * 保存文件用当时时间命名在相应的文件夹下
														 */

			FileOutputStream fos = null;
			{
				try {
					fos = new FileOutputStream(filename);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.flush();/* 将缓存区中的字节全部写出 */
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}

			setPicToView(data);

			break;
		}

		case 3:
			if (data != null) {
				setPicToView(data);
			}
			break;
		case 4:
			if (data != null) {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// The MediaStore DATA column maps the content URI to a file path on storage.
				Cursor actualimagecursor = this.getContentResolver().query(
						selectedImage, filePathColumn, null, null, null);
				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				actualimagecursor.moveToFirst();
				String img_path = actualimagecursor
						.getString(actual_image_column_index);
				actualimagecursor.close();
				// A provider that keeps no file gives no path, and the slot stays empty.
				File photoFile = new File(img_path == null ? "" : img_path);
				if (photoFile.exists()) {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inPurgeable = true;
					// The first decode reads only the dimensions into outWidth and outHeight, with
					// no pixel memory.
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(photoFile.getAbsolutePath(), opts);

					opts.inJustDecodeBounds = false;
					// Sample size grows with width: a 1800-pixel-wide photo falls in the 2400
					// band, gets 4, and decodes about 450 pixels wide.
					if (opts.outWidth <= 400) {
						opts.inSampleSize = 1;
					} else if (opts.outWidth <= 1000) {
						opts.inSampleSize = 2;
					} else if (opts.outWidth <= 2400) {
						opts.inSampleSize = 4;
					} else {
						opts.inSampleSize = 8;
					}
					// RGB_565 uses two bytes per pixel instead of four, halving the bitmap's
					// memory.
					opts.inPreferredConfig = Bitmap.Config.RGB_565;
					img = new Image();
					File dir = new File(getImagePath(2));
					if (!dir.exists()) {
						dir.mkdirs();
					}
					img.fileName = dir.getAbsolutePath() + File.separator
							+ System.currentTimeMillis() + ".jpg";
					FileOutputStream os = null;
					try {
						os = new FileOutputStream(img.fileName);
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						Bitmap bm = BitmapFactory.decodeFile(
								photoFile.getAbsolutePath(), opts);
						// The same bitmap is compressed twice, once into the saved file and once
						// into the bytes kept in bimag.
						bm.compress(Bitmap.CompressFormat.JPEG, 100, os);// 把数据写入文件
						// 将字节数组转化成bimag
						bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						byte[] b2 = bos.toByteArray();
						if (b2 != null) {
							System.out.println("b2是有值得");
						} else {
							System.out.println("b2可能是空的或者解析的不正确");
						}
						bimag.add(b2);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (os != null) {
							try {
								os.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					displayImage(cover, Uri
							.fromFile(new File(img.fileName)).toString());
					
					ViewHolder vh = (ViewHolder) cover.getTag();
					vh.tip.setVisibility(View.GONE);
					vh.delete.setVisibility(View.VISIBLE);
					vh.image = img;
					// The image is already shown in the cover slot before this check. It is listed
					// and a new blank slot is appended only while fewer than four images are listed,
					// so the fifth image fills the last slot and five are held at most. Otherwise
					// the method returns without calling super.
					if (imgs.size() < 4) {
						imgs.add(img);
						addBlankImage();
					} else {
						Toast.makeText(SaleEditActivity.this, "上传图片不能超过5个", Toast.LENGTH_SHORT).show();
						return;
					}

				}
				break;
			}
			// A null result returns here without calling super.
			return;
		case 5:
			// The camera writes the full image to photoFile through EXTRA_OUTPUT, so the file
			// exists only after a completed shot.
			if (photoFile.exists()) {
				BitmapFactory.decodeFile(photoFile.getAbsolutePath(), null);
				FileOutputStream os = null;
				File dir = new File(getImagePath(2));
				if (!dir.exists()) {
					dir.mkdirs();
				}
				img = new Image();
				img.fileName = dir.getAbsolutePath() + File.separator
						+ System.currentTimeMillis() + ".jpg";
				try {
					os = new FileOutputStream(img.fileName);
					// Null options decode at full resolution, unlike the sampled gallery path.
					Bitmap bm = BitmapFactory.decodeFile(
							photoFile.getAbsolutePath(), null);
					bm.compress(Bitmap.CompressFormat.JPEG, 100, os);// 把数据写入文件
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (os != null) {
						try {
							os.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				displayImage(cover, Uri
						.fromFile(new File(img.fileName)).toString());
				
				ViewHolder vh = (ViewHolder) cover.getTag();
				vh.tip.setVisibility(View.GONE);
				vh.delete.setVisibility(View.VISIBLE);
				vh.image = img;
				// This path adds the image and a new blank slot without the four-image check and
				// without storing bytes in bimag.
				imgs.add(img);
				addBlankImage();
			}

			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Type 2 gives the imageSjs folder on external storage; any other value gives imagesss.
	 */
	public static String getImagePath(int type) {
		return type == 2 ? Environment.getExternalStorageDirectory()
				+ "/imageSjs" : Environment.getExternalStorageDirectory()
				+ "/imagesss";
	}

	private void setPicToView(Intent data) {
		// The crop request asks for return-data, which puts the cropped bitmap in the extras under
		// "data"; with no extras nothing is done.
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 60, stream);
		}
	}

	/**
	 * Asks the system crop screen for a square 150 by 150 crop returned inline as a bitmap,
	 * handled as request 3.
	 */
	private void startphotoZoom(Uri data) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * Reuses request 4, so the chosen content goes through the same path lookup and downsampling
	 * as a gallery pick.
	 */
	private void toLocalImg() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 4);
	}

	@SuppressLint("InflateParams")
	private void addImage(Image img) {
		View v = LayoutInflater.from(this).inflate(R.layout.image_edit, null);
		ViewHolder vh = new ViewHolder();
		vh.view = v;
		vh.image = img;
		ImageView iv = (ImageView) v.findViewById(R.id.image);
		iv.setTag(vh);
		iv.setOnClickListener(this);
		vh.tip = (TextView) v.findViewById(R.id.tip);
		vh.delete = (TextView) v.findViewById(R.id.delete);
		vh.imageView = iv;
		vh.tip.setVisibility(View.GONE);
		vh.delete.setVisibility(View.VISIBLE);
		vh.delete.setTag(vh);
		vh.tip.setTag(vh);
		vh.delete.setOnClickListener(this);
		images.addView(v);
		displayImage(iv, Uri.fromFile(
				new File(img.fileName)).toString());
	}

	public void displayImage(ImageView iv, String uri) {
		ImageLoader.getInstance().displayImage(uri, iv);
	}

	/**
	 * Ties one slot's views to its Image; it is stored as the tag of every clickable view in the
	 * slot so onClick can find the whole slot from any of them.
	 */
	static class ViewHolder {
		public TextView tip, delete;
		public ImageView imageView;
		public Image image;
		public View view;
	}

	/**
	 * Appends an empty slot and makes it the new cover. Delete stays hidden until an image fills
	 * it, and tip reads as the local-picture prompt.
	 */
	private void addBlankImage() {

		View v = LayoutInflater.from(this).inflate(R.layout.image_edit, null);
		ViewHolder vh = new ViewHolder();
		cover = (ImageView) v.findViewById(R.id.image);
		vh.tip = (TextView) v.findViewById(R.id.tip);
		vh.delete = (TextView) v.findViewById(R.id.delete);
		vh.view = v;
		vh.imageView = cover;
		vh.tip.setText("本地图片");
		vh.delete.setVisibility(View.GONE);
		vh.delete.setTag(vh);
		vh.tip.setTag(vh);
		cover.setTag(vh);
		cover.setOnClickListener(this);
		vh.delete.setOnClickListener(this);
		vh.tip.setOnClickListener(this);
		images.addView(v);
	}

	private void toCameral() {
		// Without mounted external storage there is nowhere to write the photo, so only a toast is
		// shown.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {// SDCard判断是否存在
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/sjs");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The current time in milliseconds names the file, so each shot gets a new path.
			photoFile = new File(dir, System.currentTimeMillis() + ".jpg");// 将文件照片名字改成当前系统时间
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));// 将照片转换成相应文件
			startActivityForResult(intent, 5);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else {
			Toast.makeText(this, "对不起，您没有存储卡", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onBackPressed() {
		// super finishes the activity first; the slide animation then replaces the default exit
		// transition on API 16 and up.
		super.onBackPressed();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			this.overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
		}
	}
}
