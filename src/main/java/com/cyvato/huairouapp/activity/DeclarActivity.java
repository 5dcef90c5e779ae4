/*
 * Collects a declaration made of a kind picked from a spinner, a title, a phone, a content text
 * and pictures, and on submit hands the text and the picture bytes to WebApp.NewDeclare. The
 * spinner is filled once, at creation, from the Sort table of the database that DBManagerSc opens,
 * and its listener keeps thisKind and code in step with the selection. Pictures sit in a row of
 * slot views inside imageLayout, each tagged with a ViewHolder. A camera or gallery result fills
 * the blank slot held in mImageView, appends its JPEG bytes to imgByte and adds a fresh blank
 * slot, so imgByte follows the order of the slots and is indexed by their child position.
 */
package com.cyvato.huairouapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.bean.Image;
import com.cyvato.huairouapp.streetdb.DBManagerSc;
import com.cyvato.huairouapp.streetdb.MyAdapter;
import com.cyvato.huairouapp.streetdb.MyListItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DeclarActivity extends Activity implements
		View.OnClickListener {

	private Spinner tvKind;
	private Button submit;
	private EditText title, phone, content;
	private LinearLayout imageLayout;
	/**
	 * The Image built by the latest camera or gallery result; each new result replaces it.
	 */
	private Image image;
	/**
	 * Images of filled slots, used to cap how many slots are added; delete removes an entry by
	 * identity.
	 */
	private List<Image> imgList;
	/**
	 * JPEG bytes per filled slot, in slot order; submit sends this list, not imgList.
	 */
	private List<byte[]> imgByte;
	/**
	 * Image view of the slot last created by addBlankImage; camera and gallery results are written
	 * into this slot.
	 */
	private ImageView mImageView;
	/**
	 * Target file handed to the camera by toCameral.
	 */
	private File photoFile;
	private SQLiteDatabase db;
	private DBManagerSc dbc;
	/**
	 * Name and GUID of the chosen Sort row; code stays null until the selection listener sets it.
	 */
	private String thisKind, code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.declar_submit);
		// Must run before inSpinner, which sets the adapter on the tvKind that initView looks up.
		initView();
		inSpinner();// 数据库分类信息
	}

	// 数据库分类信息
	private void inSpinner() {
		dbc = new DBManagerSc(this);
		db = dbc.openDatabase();
		// With no database the spinner gets no adapter and no listener.
		if (db == null) {
			return;
		}
		List<MyListItem> list = new ArrayList<MyListItem>();
		// This first query only seeds thisKind with the first row's Name, so a kind is set before
		// any selection.
		String cSql = "SELECT *FROM Sort";
		Cursor c = db.rawQuery(cSql, null);
		c.moveToFirst();
		thisKind = c.getString(c.getColumnIndex("Name"));
		c.close();
		try {
			String sql = "select * from Sort";
			Cursor cursor = db.rawQuery(sql, null);
			cursor.moveToFirst();
			// The loop stops on the last row without reading it, and the block after the loop
			// reads that row: with 3 rows, the loop adds rows 0 and 1 and the block adds row 2.
			while (!cursor.isLast()) {
				// This local shadows the code field, which is not set here.
				String code = cursor.getString(cursor.getColumnIndex("GUID"));
				// Column 2 is read as raw bytes and decoded as UTF-8 for the label; GUID becomes
				// the item's pcode.
				byte[] name_byte = cursor.getBlob(2);
				String name = new String(name_byte, "UTF-8");
				MyListItem myListItem = new MyListItem();
				myListItem.setName(name);
				myListItem.setPcode(code);
				list.add(myListItem);
				cursor.moveToNext();
			}
			String code = cursor.getString(cursor.getColumnIndex("GUID"));
			byte[] name_byte = cursor.getBlob(2);
			String name = new String(name_byte, "UTF-8");
			MyListItem myListItem = new MyListItem();
			myListItem.setName(name);
			myListItem.setPcode(code);
			list.add(myListItem);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			dbc.closeDatabase();
			if (db != null) {
				db.close();
			}
		}
		// Built even after a failed read, from whatever rows were added.
		MyAdapter myAdapter = new MyAdapter(this, list);
		tvKind.setAdapter(myAdapter);
		tvKind.setOnItemSelectedListener(new SpinnerOnSelectedListener1());
	}

	// 一级选择
	class SpinnerOnSelectedListener1 implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			thisKind = ((MyListItem) parent.getItemAtPosition(position)).getName();
			code = ((MyListItem) parent.getItemAtPosition(position)).getPcode();
		}

		@Override
		public void onNothingSelected(AdapterView<?> args0) {
		}
	}

	private void initView() {
		tvKind = (Spinner) findViewById(R.id.declar_kind);
		submit = (Button) findViewById(R.id.declar_submit);
		title = (EditText) findViewById(R.id.declar_title);
		phone = (EditText) findViewById(R.id.declar_phone);
		content = (EditText) findViewById(R.id.declar_content);
		imageLayout = (LinearLayout) findViewById(R.id.images);
		// Lets the content text wrap over several lines, starting at the top.
		content.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		content.setGravity(Gravity.TOP);
		content.setSingleLine(false);
		content.setHorizontallyScrolling(false);
		imgList = new ArrayList<Image>();
		imgByte = new ArrayList<byte[]>();
		submit.setOnClickListener(this);
		// Starts the row with one blank slot.
		addBlankImage();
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
		vh.add = (TextView) v.findViewById(R.id.tip);
		vh.delete = (TextView) v.findViewById(R.id.delete);
		vh.imageView = iv;
		vh.add.setVisibility(View.GONE);
		vh.delete.setVisibility(View.VISIBLE);
		vh.delete.setTag(vh);
		vh.add.setTag(vh);
		vh.delete.setOnClickListener(this);
		imageLayout.addView(v);
		displayImage(iv, Uri.fromFile(new File(img.fileName)).toString());
	}

	private void displayImage(ImageView iv, String uri) {
		com.nostra13.universalimageloader.core.ImageLoader.getInstance()
				.displayImage(uri, iv);
	}

	@SuppressLint("InflateParams")
	private void addBlankImage() {
		View v = LayoutInflater.from(this).inflate(R.layout.image_edit, null);
		ViewHolder vh = new ViewHolder();
		// Reassigning this field is what moves later results into the newest slot.
		mImageView = (ImageView) v.findViewById(R.id.image);
		vh.add = (TextView) v.findViewById(R.id.tip);
		vh.delete = (TextView) v.findViewById(R.id.delete);
		vh.view = v;
		vh.imageView = mImageView;
		vh.add.setText("本地图片");
		vh.delete.setVisibility(View.GONE);
		vh.delete.setTag(vh);
		vh.add.setTag(vh);
		mImageView.setTag(vh);
		mImageView.setOnClickListener(this);
		vh.delete.setOnClickListener(this);
		vh.add.setOnClickListener(this);
		imageLayout.addView(v);
	}

	private void startPhotoZoom(Uri data) {
		// 调用系统的裁剪功能
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX , aspectY :宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX , outputY : 裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);

		// Asks for the cropped bitmap back in the result extras; the result arrives under request
		// code 3.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN) {
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
		}
	}

	/**
	 * Runs only with external storage mounted. It creates the sjs folder if needed and names the
	 * file by the current milliseconds. The file URI goes in as EXTRA_OUTPUT, so the camera writes
	 * its image there, and the result comes back under request code 423.
	 */
	public void toCameral() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/sjs");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
			intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, 423);
			overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		} else {
			Toast.makeText(this, "对不起，您没有存储卡", Toast.LENGTH_SHORT).show();
		}
	}

	private void showInfo(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled requests are ignored entirely
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 902:
				// The camera was started without EXTRA_OUTPUT, so the result carries a small
				// bitmap in the "data" extra.
				Bitmap bt = (Bitmap) data.getExtras().get("data");
				DateFormat df = new DateFormat();
				// HH is a 24-hour clock, so each second of a day has its own name. The name has no
				// extension.
				String name = (String) df.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA));
				FileOutputStream out = null;
				File Dir = new File("/sdcard/myImage/");
				Dir.mkdirs();
				// The thumbnail is saved here at quality 100; if the file can't be opened, the
				// error is logged and processing goes on.
				String filename = "/sdcard/myImage/" + name;
				try {
					out = new FileOutputStream(filename);
					bt.compress(Bitmap.CompressFormat.JPEG, 100, out);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						if (out != null) {
							out.flush();
							out.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					image = new Image();
					File picDir = new File(getImagePath(2));
					if (!picDir.exists()) {
						picDir.mkdirs();
					}
					// For example /sdcard/image/<millis>.jpg, because getImagePath returns a fixed
					// folder.
					image.fileName = picDir.getAbsolutePath() + File.separator
							+ System.currentTimeMillis() + ".jpg";

					Bitmap photo = bundle.getParcelable("data");
					ByteArrayOutputStream bao = new ByteArrayOutputStream();
					// The upload copy is compressed at quality 60, separately from the saved file.
					photo.compress(Bitmap.CompressFormat.JPEG, 60, bao);
					byte[] imgByte2 = bao.toByteArray();
					imgByte.add(imgByte2);
					mImageView.setImageBitmap(photo);
					ViewHolder vh = (ViewHolder) mImageView.getTag();
					if (vh.image != null) {
						// The last slot, filled before: the new photo's bytes replace its earlier ones.
						imgByte.remove(imageLayout.indexOfChild(vh.view));
					}
					vh.add.setVisibility(View.GONE);
					vh.delete.setVisibility(View.VISIBLE);
					vh.image = image;
					// The bytes are already in imgByte before this check. At 5 listed images the
					// photo stays in the last slot but is not listed, no new slot is added, and
					// super is skipped.
					if (imgList.size() < 5) {
						imgList.add(image);
						addBlankImage();
					} else {
						showInfo("上传图片不能超过6个");
						return;
					}
				}
				break;
			case 901:
				if (data != null) {
					Uri selectedImage = data.getData();
					// The DATA column gives the file path behind the picked content URI.
					String[] filePathColumn = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = this.getContentResolver().query(
							selectedImage, filePathColumn, null, null, null);
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor
							.getString(actual_image_column_index);
					actualimagecursor.close();
					File photoFile = new File(img_path);
					if (photoFile.exists()) {
						BitmapFactory.Options opt = new BitmapFactory.Options();
						opt.inPurgeable = true;
						// A bounds-only decode reads the width without loading pixels.
						opt.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(photoFile.getAbsolutePath(), opt);
						opt.inJustDecodeBounds = false;
						int w = opt.outWidth;
						int size = 1;
						// The sample size comes from the width: 1600 px falls under 2400, so size
						// 4 decodes to about 400 px wide, while 400 px or less decodes at full
						// size.
						if (w <= 400) {
							size = 1;
						} else if (w <= 1000) {
							size = 2;
						} else if (w <= 2400) {
							size = 4;
						} else {
							size = 8;
						}

						// RGB_565 takes 2 bytes per pixel, against 4 for ARGB_8888.
						opt.inPreferredConfig = Bitmap.Config.RGB_565;
						image = new Image();
						File picDir = new File(getImagePath(2));
						if (!picDir.exists()) {
							picDir.mkdirs();
						}
						image.fileName = picDir.getAbsolutePath() + File.separator
								+ System.currentTimeMillis() + ".jpg";
						opt.inSampleSize = size;
						FileOutputStream fos = null;
						try {
							fos = new FileOutputStream(image.fileName);
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							Bitmap btp = BitmapFactory.decodeFile(photoFile
									.getAbsolutePath(), opt);
							// The same bitmap is compressed twice at quality 100: the file is for
							// display and the byte copy is for upload.
							btp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							btp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
							byte[] imgByte2 = baos.toByteArray();
							imgByte.add(imgByte2);
						} catch (Exception e) {
							e.printStackTrace();
							// The slot stays blank for another pick.
							return;
						} finally {
							if (fos != null) {
								try {
									fos.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						displayImage(mImageView, Uri.fromFile(
								new File(image.fileName)).toString());
						ViewHolder vh = (ViewHolder) mImageView.getTag();
						vh.add.setVisibility(View.GONE);
						vh.delete.setVisibility(View.VISIBLE);
						vh.image = image;
						// Gallery picks stop adding slots at 4 listed images, one fewer than
						// camera results allow.
						if (imgList.size() < 4) {
							imgList.add(image);
							addBlankImage();
						} else {
							Toast.makeText(DeclarActivity.this, "上传图片不能超过5个",
									Toast.LENGTH_SHORT).show();
							return;
						}
					}
					break;
				}
				// With no data, returns without calling super.
				return;
			default:
				break;
			}
			// Reached after a handled case breaks and for any other request code.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * type is ignored; every call returns the same folder.
	 */
	public static String getImagePath(int type) {
		return "/sdcard/image";
	}

	/**
	 * Ties a slot's root view to its Image, which is null while the slot is blank, and to its tip,
	 * delete and image views.
	 */
	static class ViewHolder {
		public View view;
		public Image image;
		public TextView add;
		public TextView delete;
		public ImageView imageView;
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Tapping any slot's image, filled or blank, opens the camera, and the result always fills
		// the mImageView slot.
		case R.id.image:
			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, 902);
			break;
		case R.id.tip:
			// The gallery opens only from the tip of the blank slot that mImageView holds.
			ViewHolder vh = (ViewHolder) v.getTag();
			if (vh.image == null) {
				if (vh.imageView == mImageView) {
					intent = new Intent(Intent.ACTION_PICK, null);
					intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(intent, 901);
				}
			}
			break;
		case R.id.delete:
			ViewHolder holder = (ViewHolder) v.getTag();
				if (holder.image != null) {
					imgList.remove(holder.image);
					// Bytes are removed by child index before the view is removed; after
					// removeView the index lookup would give -1.
					imgByte.remove(imageLayout.indexOfChild(holder.view));
					imageLayout.removeView(holder.view);
					if (holder.imageView == mImageView) {
						// The last slot, with no blank one after it: a blank one takes its place.
						addBlankImage();
					}
				}
			break;
		case R.id.declar_submit:
			// Title, phone and content must all be non-empty, checked in that order; only the
			// first empty one is reported.
			if (title.getText() != null && !title.getText().toString().equals("")) {
				if (phone.getText() != null && !phone.getText().toString().equals("")) {
					if (content.getText() != null
							&& !content.getText().toString().equals("")) {
						String mTitle = title.getText().toString();
						String mPhone = phone.getText().toString();
						String mContent = content.getText().toString();
						
						try {
							// Only title, phone, content and the bytes are passed; an encoding
							// error is logged with no message to the user.
							new WebApp(this).NewDeclare(mTitle, mPhone, mContent,
							        imgByte);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}

					} else
						showInfo("请填写内容");
				} else
					showInfo("请填写电话");

			} else
				showInfo("请填写标题");
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The slide transition is applied after the default back handling, on API 16 and up.
		super.onBackPressed();
		if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.JELLY_BEAN) {
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
		}
	}
}
