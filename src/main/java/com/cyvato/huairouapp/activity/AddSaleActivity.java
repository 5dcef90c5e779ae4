/*
 * Collects a merchant listing from text fields, a category choice, a location picked on a map and
 * three required photos, then hands it to WebApp.SaleAdd. Each view's click lands in onClick,
 * which starts the camera, gallery or map activity under its own request code. onActivityResult
 * routes each result back by that code: photos become JPEG bytes in bimap under img1, img2 or
 * img3, and the map's pair is stored in lotlng. Each slot's tip and delete views are swapped to
 * show whether it is filled. On submit the click handler first runs a blocking HTTP translation of
 * lotlng on a worker thread. It then checks the fields in a fixed order, showing one toast for the
 * first failure, and otherwise calls SaleAdd with the translated pair.
 */
package com.cyvato.huairouapp.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.WebApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.bean.Image;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Each view given a click listener in initView uses this activity, so onClick dispatches on the
 * view id. Results of the activities it starts come back to onActivityResult, matched only by
 * request code.
 */
public class AddSaleActivity extends Activity implements View.OnClickListener {
	private EditText etName, etRegist, etContact, etPhoneNum, etSalecontent,
			etSynosps, etAddress;
	private TextView startTime, endTime, tFocus, sale_location;
	private LinearLayout imageLayout1, imageLayout2, imageLayout3;
	private TextView tip1, tip2, tip3, delete1, delete2, delete3;
	private ImageView iv1, iv2, iv3;
	/**
	 * Target file for a full-size camera capture. The toCameral methods set it before starting the
	 * camera. The 12345, 123456 and 321123 result branches call exists() on it, so it must be set
	 * before those results arrive.
	 */
	private File photoFile;
	private Button bt1;
	private RadioGroup rg;
	private RadioButton rb2, rb3;
	/**
	 * Camera request codes for the three slots: onActivityResult maps 488, 468 and 428 to bimap
	 * keys img1, img2 and img3. The gallery pickers use the literal codes 4, 5 and 6 for the same
	 * slots, so any new code must differ from all of these.
	 */
	private static final int cameraRequestCode1 = 488;
	private static final int cameraRequestCode2 = 468;
	private static final int cameraRequestCode3 = 428;
	/**
	 * Request code for MapActivity; its result replaces lotlng.
	 */
	private static final int forLatlngResult = 377;
	/**
	 * Upload bytes per photo slot, keyed img1, img2 and img3. Results put a key, delete removes
	 * it, and submit refuses to send until all three keys hold a value.
	 */
	private Map<String, byte[]> bimap = new HashMap<String, byte[]>();
	/**
	 * Read once when the activity object is built; initView uses it to decide which category radio
	 * buttons stay visible.
	 */
	private int KIND = WebApp.whatActivityMain();
	private int intentMap = 409;
	/**
	 * Each saved gallery pick adds its Image here, holding the saved copy's path. Deleting a slot
	 * does not remove the entry.
	 */
	private List<Image> imgList = new ArrayList<Image>();
	/**
	 * This holds the location as a comma-separated pair. It is set from the map result; submit
	 * sends SaleAdd its translation, and this keeps the map's pair.
	 */
	private String lotlng = "";
	static class ViewHolder {// 辅助类,用来存放组件
		public TextView tip;
		public TextView delete;
		public ImageView imageView;
		public View view;
		public Image image;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sale_add);
		ImageView img = (ImageView) findViewById(R.id.iv_icon_2);
		WebApp webapp = new WebApp(this);
		int what = WebApp.whatActivityMain();
		// The header icon depends on whatActivityMain: 1 gives the launcher icon, 2 gives sjslogo,
		// and any other value leaves the layout's own background. setBackground exists only from
		// API 16 (JELLY_BEAN), so older devices take the deprecated setBackgroundDrawable.
		if (what == 1) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				img.setBackground(getResources().getDrawable(
						R.drawable.ic_launcher));
			} else {
				img.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.ic_launcher));
			}
		} else if (what == 2) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				img.setBackground(getResources().getDrawable(
						R.drawable.sjslogo));
			} else {
				img.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.sjslogo));
			}
		}
		// Must run after setContentView, because every findViewById in initView reads the sale_add
		// layout.
		initView();
	}

	/**
	 * Looks up the form's views and sends all their clicks to onClick. It hides the three delete
	 * links until a photo fills their slot and sets the starting category in the static
	 * WebApp.KIND.
	 */
	private void initView() {
		imageLayout1 = (LinearLayout) findViewById(R.id.add_front_main);
		imageLayout2 = (LinearLayout) findViewById(R.id.add_logo);
		imageLayout3 = (LinearLayout) findViewById(R.id.add_license);

		imageLayout1.setOnClickListener(this);
		imageLayout2.setOnClickListener(this);
		imageLayout3.setOnClickListener(this);

		bt1 = (Button) findViewById(R.id.sale_add_submit);
		bt1.setOnClickListener(this);

		rg = (RadioGroup) findViewById(R.id.apply_kind_add);
		rb2 = (RadioButton) findViewById(R.id.travel_discuss);
		rb3 = (RadioButton) findViewById(R.id.agr_discuss);
		tip1 = (TextView) findViewById(R.id.tip1);
		tip2 = (TextView) findViewById(R.id.tip2);
		tip3 = (TextView) findViewById(R.id.tip3);
		delete1 = (TextView) findViewById(R.id.delete1);
		delete2 = (TextView) findViewById(R.id.delete2);
		delete3 = (TextView) findViewById(R.id.delete3);
		iv1 = (ImageView) findViewById(R.id.image11);
		iv2 = (ImageView) findViewById(R.id.image12);
		iv3 = (ImageView) findViewById(R.id.image13);

		tip1.setOnClickListener(this);
		tip2.setOnClickListener(this);
		tip3.setOnClickListener(this);
		tip1.setText("本地图片");
		tip2.setText("本地图片");
		tip3.setText("本地图片");

		delete1.setOnClickListener(this);
		delete2.setOnClickListener(this);
		delete3.setOnClickListener(this);

		// Delete links start hidden. A slot's delete link appears when its photo arrives and hides
		// again when the photo is deleted, while its tip does the opposite.
		delete1.setVisibility(View.GONE);
		delete2.setVisibility(View.GONE);
		delete3.setVisibility(View.GONE);

		iv1.setOnClickListener(this);
		iv2.setOnClickListener(this);
		iv3.setOnClickListener(this);

		// With KIND 2 only the first category radio stays visible, so the category is fixed at
		// "0". With KIND 1 all radios show and "0" is the default until the user picks another.
		// Any other KIND leaves WebApp.KIND as it was.
		if (KIND == 2) {
			rb2.setVisibility(View.GONE);
			rb3.setVisibility(View.GONE);
			WebApp.KIND = "0";
			System.out.println("++++++KIND++++++" + WebApp.KIND);
		} else if (KIND == 1) {
			WebApp.KIND = "0";
			System.out.println("++++++KIND++++++" + WebApp.KIND);
		}

		etName = (EditText) findViewById(R.id.salename_add);
		etRegist = (EditText) findViewById(R.id.registnum_add);
		etContact = (EditText) findViewById(R.id.contact_add);
		
		/**
		 * 联系人 设置输入行数不受限制
		 */
		etContact.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE); // 设置EditText为多行输入
		etContact.setGravity(Gravity.TOP);                           // 控件顶部对齐
		etContact.setSingleLine(false);                              // 不限制单行输入，使能换行
		etContact.setHorizontallyScrolling(false);                   // 不能出现水平滚动条
		

		etPhoneNum = (EditText) findViewById(R.id.phonenum_add);
		etSalecontent = (EditText) findViewById(R.id.sale_content_add);
		
		/**
		 * 详细介绍 设置输入行数不受限制
		 */
		etSalecontent.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE); // 设置EditText为多行输入
		etSalecontent.setGravity(Gravity.TOP);                          // 控件顶部对齐
		etSalecontent.setSingleLine(false);                             // 不限制单行输入，使能换行
		etSalecontent.setHorizontallyScrolling(false);                  // 不能出现水平滚动条
		
		
		etSynosps = (EditText) findViewById(R.id.sale_synosps_add);
		/**
		 * 简介 设置输入行数不受限制
		 */
		etSynosps.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);           // 设置EditText为多行输入
		etSynosps.setGravity(Gravity.TOP);                                     // 控件顶部对齐
		etSynosps.setSingleLine(false);                                        // 不限制单行输入，使能换行
		etSynosps.setHorizontallyScrolling(false);                             // 不能出现水平滚动条
		
		
		
		
		etAddress = (EditText) findViewById(R.id.adress_add);
		startTime = (TextView) findViewById(R.id.sale_starttime_add);
		endTime = (TextView) findViewById(R.id.sale_endtime_add);
		tFocus = (TextView) findViewById(R.id.sale_add_focus);
		sale_location = (TextView) findViewById(R.id.salelocation_add);

		sale_location.setOnClickListener(this);
		startTime.setOnClickListener(this);
		endTime.setOnClickListener(this);
		tFocus.setOnClickListener(this);

		// The chosen category is written straight to the static WebApp.KIND rather than kept in
		// this activity. living maps to "0", travel to "1" and agr to "2"; any other id leaves it
		// unchanged.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.living_discuss:
					WebApp.KIND = "0";
					System.out.println("++++++KIND++++++" + WebApp.KIND);
					break;
				case R.id.travel_discuss:
					WebApp.KIND = "1";
					System.out.println("++++++KIND++++++" + WebApp.KIND);
					break;
				case R.id.agr_discuss:
					WebApp.KIND = "2";
					System.out.println("++++++KIND+++" + WebApp.KIND);
					break;
				default:
					break;
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each photo slot has three controls. Its image view starts the camera, its tip opens the
		// gallery picker, and its delete link empties the slot.
		switch (v.getId()) {
		case R.id.salelocation_add:
			Intent intent = new Intent(AddSaleActivity.this, MapActivity.class);
			// The current pair goes to MapActivity under the latlng extra, the same extra that the
			// forLatlngResult branch reads back.
			intent.putExtra("latlng", lotlng);
			startActivityForResult(intent, forLatlngResult);
			// Called right after startActivityForResult so the slide animation applies to this
			// transition.
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			break;
		case R.id.sale_add_focus:
			Intent focusIntent = new Intent(AddSaleActivity.this,
					SaleFocusActivity.class);
			startActivityForResult(focusIntent, intentMap);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			break;
		case R.id.image11:// 摄像头1
			// ACTION_IMAGE_CAPTURE is started without EXTRA_OUTPUT. The camera therefore returns
			// only a small bitmap in the data extra, which the cameraRequestCode1 branch reads.
			Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent2, cameraRequestCode1);
			break;
		case R.id.tip1:// 本地图片
			// ACTION_PICK on the external image store; the chosen item's content URI comes back as
			// the result data under request code 4.
			Intent getImage1 = new Intent(Intent.ACTION_PICK, null);
			getImage1.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(getImage1, 4);
			break;
		case R.id.delete1:// 删除图片1
			// Removing the key is what makes submit reject the form again. The saved copy file and
			// its imgList entry are left in place.
			bimap.remove("img1");
			tip1.setVisibility(View.VISIBLE);
			delete1.setVisibility(View.GONE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				iv1.setImageDrawable(getResources().getDrawable(
						R.drawable.nopic));
			} else {
				iv1.setImageDrawable(getResources().getDrawable(
						R.drawable.nopic));
			}

			break;
		case R.id.image12:// 摄像头2
			// Same flow as slot 1, using cameraRequestCode2 for the camera and code 5 for the
			// gallery.
			Intent intent3 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent3, cameraRequestCode2);
			break;
		case R.id.tip2:// 本地图片
			Intent getImage2 = new Intent(Intent.ACTION_PICK, null);
			getImage2.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(getImage2, 5);
			break;
		case R.id.delete2:// 删除图片2
			bimap.remove("img2");
			tip2.setVisibility(View.VISIBLE);
			delete2.setVisibility(View.GONE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				iv2.setImageDrawable(getResources().getDrawable(
						R.drawable.nopic));
			} else {
				iv2.setImageDrawable(getResources().getDrawable(
						R.drawable.nopic));
			}
			break;
		case R.id.image13:// 摄像头3
			Intent intent4 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent4, cameraRequestCode3);
			break;
		case R.id.tip3:// 本地图片
			Intent getImage3 = new Intent(Intent.ACTION_PICK, null);
			getImage3.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(getImage3, 6);
			break;
		case R.id.delete3:// 删除图片3
			// Empties slot 3 the same way delete1 empties slot 1.
			bimap.remove("img3");
			tip3.setVisibility(View.VISIBLE);
			delete3.setVisibility(View.GONE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				iv3.setImageDrawable(getResources().getDrawable(
						R.drawable.nopic));
			} else {
				iv3.setImageDrawable(getResources().getDrawable(
						R.drawable.nopic));
			}
			break;
		case R.id.sale_add_submit:
			// The pair SaleAdd sends: lotlng, or its translation once the thread has it.
			final String[] sent = { lotlng };
			// lotlng is null only when MapActivity returned no latlng extra. In that case the
			// fixed default pair is stored in the field as well, so the next map launch starts
			// from it, and no translation request is made.
			if (lotlng == null) {
				lotlng = "116.630849,40.332867";
				sent[0] = lotlng;
			}else {
				// The thread is joined before the validation and SaleAdd call below, so they see
				// the translated pair in sent[0].
				Thread thread3 = new Thread() {
					// run() writes into sent[0] rather than a local, because an anonymous class
					// may only capture effectively final variables. The array reference never
					// changes; only its one slot does.
					@Override
					public void run() {
						try {
							// The translation service is a setting: huairou.translate, else the app's server.
							String urlpath = System.getProperty("huairou.translate", WebApp.Domain
									+ "/Home/Mobile/Translate") + "?points="
									+ lotlng
									+ "&type=2";
							// The query is built by plain concatenation, so lotlng goes out
							// unencoded. While lotlng is still its initial empty string, the
							// request carries points= with no value.
							HttpGet request = new HttpGet(urlpath);
							HttpClient httpClient = new DefaultHttpClient();
							// The response is read as a body whatever its status; only the marker
							// parse below decides whether sent[0] changes.
							HttpResponse response = httpClient.execute(request);
							HttpEntity httpEntity = response.getEntity();
							InputStream is = httpEntity.getContent();
							BufferedReader br = new BufferedReader(
									new InputStreamReader(is));
							String body = "";
							// readLine strips line terminators, so the lines are joined with
							// nothing between them. A marker that is split across two lines still
							// matches after the join.
							for (String line = br.readLine(); line != null; line = br
									.readLine()) {
								body += line;
							}
							br.close();
							System.out.println("#@!@#$!@#!@%"
									+ body);
							// The body is cut by text markers. y is the text between "y": (4
							// characters, hence +4) and ,"x":. x is the text between ,"x": (5
							// characters, hence +5) and }],"type". For example, a body containing
							// "y":40.1,"x":116.2}],"type" yields "116.2,40.1". If a marker is
							// missing, indexOf gives -1, substring throws, the catch below logs
							// it, and sent[0] keeps the untranslated pair.
							String y=body.substring(
									body.indexOf("\"y\":") + 4,
									body.indexOf(",\"x\":"));
							String x=body.substring(
									body.indexOf(",\"x\":") + 5,
									body.indexOf("}],\"type\""));
							System.out.println(x+","+y);
							// The sent order is x first, then y, the same "a,b" comma form that
							// lotlng holds, sent to MapActivity and shown in sale_location.
							sent[0]=x+","+y;
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};

				thread3.start();
				try {
					// join makes onClick wait until the request finishes or fails. An interrupt is
					// only logged, and validation goes on with whatever sent[0] holds at that
					// moment.
					thread3.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// Checks stop at the first failure and show one toast. The order is: photos 1 to 3,
			// contact length, then emptiness of contact, name, registration number, phone,
			// synopsis, address and details. The translation above has already run, so every tap
			// makes one request even when validation fails.
			if (bimap.get("img1") == null || bimap.get("img1").equals("")) {
				Toast.makeText(AddSaleActivity.this, "请添加门脸照片",
						Toast.LENGTH_SHORT).show();
			} else if (bimap.get("img2") == null
					|| bimap.get("img2").equals("")) {
				Toast.makeText(AddSaleActivity.this, "请添加Logo照片",
						Toast.LENGTH_SHORT).show();
			} else if (bimap.get("img3") == null
					|| bimap.get("img3").equals("")) {
				Toast.makeText(AddSaleActivity.this, "请添加执照照片",
						Toast.LENGTH_SHORT).show();
			} else if (etContact.getText().toString().length()>5) {
				Toast.makeText(AddSaleActivity.this, "联系人姓名不能超过五个字",
						Toast.LENGTH_SHORT).show();
			} else if (etContact.getText().toString().equals("") || etContact.getText().toString() == null) {
				Toast.makeText(AddSaleActivity.this, "请填写联系人",
						Toast.LENGTH_SHORT).show();
			} else if (etName.getText().toString().equals("")
					|| etName.getText().toString() == null) {
				Toast.makeText(AddSaleActivity.this, "请填写商家名称",
						Toast.LENGTH_SHORT).show();
			} else if (etRegist.getText().toString().equals("")
					|| etRegist.getText().toString() == null) {
				Toast.makeText(AddSaleActivity.this, "请填写注册号",
						Toast.LENGTH_SHORT).show();
			} else if (etPhoneNum.getText().toString().equals("")
					|| etPhoneNum.getText().toString() == null) {
				Toast.makeText(AddSaleActivity.this, "请填写电话号码",
						Toast.LENGTH_SHORT).show();
			} else if (etSynosps.getText().toString().equals("")
					|| etSynosps.getText().toString() == null) {
				Toast.makeText(AddSaleActivity.this, "请填写简介",
						Toast.LENGTH_SHORT).show();
			} else if (etAddress.getText().toString().equals("")
					|| etAddress.getText().toString() == null) {
				Toast.makeText(AddSaleActivity.this, "请填写地址",
						Toast.LENGTH_SHORT).show();
			} else if (etSalecontent.getText().toString().equals("")
					|| etSalecontent.getText().toString() == null) {
				Toast.makeText(AddSaleActivity.this, "请填写详细介绍",
						Toast.LENGTH_SHORT).show();
			} else {
				// The text is read as typed, with no trimming, so a field holding only spaces
				// passes the emptiness checks above.
				String name = etName.getText().toString();
				String registNum = etRegist.getText().toString();
				String contact = etContact.getText().toString();
				String phoneNum = etPhoneNum.getText().toString();
				String salecontent = etSalecontent.getText().toString();
				String synosps = etSynosps.getText().toString();
				String address = etAddress.getText().toString();
								
				try {
					System.out.println(sent[0]);
					// SaleAdd receives the pair from sent[0], the seven texts, and the three JPEG
					// byte arrays in slot order img1, img2, img3. Only
					// UnsupportedEncodingException is caught, and it is logged without a toast.
					WebApp webapp = new WebApp(this);
					webapp.SaleAdd(sent[0], name, registNum, contact,
							phoneNum, salecontent, synosps, address,
							bimap.get("img1"), bimap.get("img2"),
							bimap.get("img3"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

			break;
		default:
			break;
		}
	}

	/**
	 * Routes each result by request code. Codes 4 to 6 are gallery picks, the camera codes return
	 * thumbnails, 12345, 123456 and 321123 return full-size files at photoFile, and
	 * forLatlngResult is the map. A cancelled result is ignored for every code, so the slot or
	 * location keeps its previous state.
	 */
	@SuppressWarnings("resource")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_CANCELED) {
			// Gallery slot 1 resolves the picked file and decodes it scaled down. It writes a copy
			// under getImagePath(2), stores the same JPEG as img1, and shows the copy.
			if (requestCode == 4) {// 本地图片1
				if (data != null) {
					Uri uri = data.getData();
					// The picked content URI is resolved to a file path through the MediaStore
					// DATA column. Only the first row of the cursor is read. A provider that
					// keeps no file gives no path, and the slot stays empty.
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = getContentResolver().query(uri,
							proj, null, null, null);
					// getColumnIndexOrThrow throws IllegalArgumentException when the returned
					// cursor has no DATA column.
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor
							.getString(actual_image_column_index);
					actualimagecursor.close();
					File photoFile = new File(img_path == null ? "" : img_path);
					if (photoFile.exists()) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						// inPurgeable lets older releases reclaim the decoded pixels under memory
						// pressure; newer releases ignore it.
						options.inPurgeable = true;
						// The first pass with inJustDecodeBounds fills only outWidth and outHeight
						// and allocates no pixels. The flag is cleared before the real decode
						// below.
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(photoFile.getAbsolutePath(),
								options);
						options.inJustDecodeBounds = false;
						int pictureSize = options.outWidth;
						// inSampleSize is picked from width alone: up to 400 keeps full size, up
						// to 1000 halves, up to 2400 quarters, and anything wider is cut to an
						// eighth. For example, a 1500-pixel-wide image falls in the third band and
						// decodes about 375 pixels wide. If the bounds decode fails, outWidth is
						// -1 and the first band is taken.
						if (pictureSize <= 400) {
							options.inSampleSize = 1;
						} else if (pictureSize <= 1000) {
							options.inSampleSize = 2;
						} else if (pictureSize <= 2400) {
							options.inSampleSize = 4;
						} else {
							options.inSampleSize = 8;
						}
						// RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, which the
						// JPEG output cannot hold anyway.
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						final Image img = new Image();
						File dir = new File(getImagePath(2));
						if (!dir.exists()) {
							dir.mkdirs();
						}

						img.fileName = dir.getAbsolutePath() + File.separator
								+ System.currentTimeMillis() + ".jpg";
						FileOutputStream imageOut = null;
						try {
							imageOut = new FileOutputStream(img.fileName);
							ByteArrayOutputStream baos_640x480 = new ByteArrayOutputStream();
							// If the file cannot be decoded, decodeFile returns null and compress
							// throws. The catch logs it and returns before the slot is shown, so
							// any earlier img1 bytes stay in bimap.
							Bitmap bm = BitmapFactory.decodeFile(
									photoFile.getAbsolutePath(), options);
							// 压缩并转化为设置的大小

							bm.compress(Bitmap.CompressFormat.JPEG, 100,
									imageOut);
							bm.compress(Bitmap.CompressFormat.JPEG, 100,
									baos_640x480);
							byte[] byteArray_640x480 = baos_640x480
									.toByteArray(); // 压缩后的图片数据
							bimap.put("img1", byteArray_640x480);
						} catch (Exception e) {
							e.printStackTrace();
							return;
						} finally {
							if (imageOut != null) {
								try {
									imageOut.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						// The slot shows the saved copy, not the original file. A failed copy
						// returned above, so the slot is only marked filled once bimap holds it.
						displayImage(iv1, Uri.fromFile(new File(img.fileName))
								.toString());
						imgList.add(img);
						tip1.setVisibility(View.GONE);
						delete1.setVisibility(View.VISIBLE);
					}
				}
			} else if (requestCode == 5) {// 本地图片2
				// Same as gallery slot 1, but stores img2 and updates iv2, tip2 and delete2.
				if (data != null) {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = getContentResolver().query(uri,
							proj, null, null, null);
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor
							.getString(actual_image_column_index);
					actualimagecursor.close();
					File photoFile = new File(img_path == null ? "" : img_path);
					if (photoFile.exists()) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPurgeable = true;
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(photoFile.getAbsolutePath(),
								options);
						options.inJustDecodeBounds = false;
						int pictureSize = options.outWidth;
						if (pictureSize <= 400) {
							options.inSampleSize = 1;
						} else if (pictureSize <= 1000) {
							options.inSampleSize = 2;
						} else if (pictureSize <= 2400) {
							options.inSampleSize = 4;
						} else {
							options.inSampleSize = 8;
						}
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						final Image img = new Image();
						File dir = new File(getImagePath(2));
						if (!dir.exists()) {
							dir.mkdirs();
						}

						img.fileName = dir.getAbsolutePath() + File.separator
								+ System.currentTimeMillis() + ".jpg";
						FileOutputStream imageOut = null;
						try {
							imageOut = new FileOutputStream(img.fileName);
							ByteArrayOutputStream baos_640x480 = new ByteArrayOutputStream();
							Bitmap bm = BitmapFactory.decodeFile(
									photoFile.getAbsolutePath(), options);
							// 压缩并转化为设置的大小

							bm.compress(Bitmap.CompressFormat.JPEG, 100,
									imageOut);
							bm.compress(Bitmap.CompressFormat.JPEG, 100,
									baos_640x480);
							byte[] byteArray_640x480 = baos_640x480
									.toByteArray(); // 压缩后的图片数据
							bimap.put("img2", byteArray_640x480);
						} catch (Exception e) {
							e.printStackTrace();
							return;
						} finally {
							if (imageOut != null) {
								try {
									imageOut.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						displayImage(iv2, Uri.fromFile(new File(img.fileName))
								.toString());
						imgList.add(img);
						tip2.setVisibility(View.GONE);
						delete2.setVisibility(View.VISIBLE);
					}
				}
			} else if (requestCode == 6) {// 本地图片3
				// Same as gallery slot 1, but stores img3 and updates iv3, tip3 and delete3.
				if (data != null) {
					Uri uri = data.getData();
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor actualimagecursor = getContentResolver().query(uri,
							proj, null, null, null);
					int actual_image_column_index = actualimagecursor
							.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					String img_path = actualimagecursor
							.getString(actual_image_column_index);
					actualimagecursor.close();
					File photoFile = new File(img_path == null ? "" : img_path);
					if (photoFile.exists()) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inPurgeable = true;
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(photoFile.getAbsolutePath(),
								options);
						options.inJustDecodeBounds = false;
						int pictureSize = options.outWidth;
						if (pictureSize <= 400) {
							options.inSampleSize = 1;
						} else if (pictureSize <= 1000) {
							options.inSampleSize = 2;
						} else if (pictureSize <= 2400) {
							options.inSampleSize = 4;
						} else {
							options.inSampleSize = 8;
						}
						options.inPreferredConfig = Bitmap.Config.RGB_565;
						final Image img = new Image();
						File dir = new File(getImagePath(2));
						if (!dir.exists()) {

							dir.mkdirs();
						}

						img.fileName = dir.getAbsolutePath() + File.separator
								+ System.currentTimeMillis() + ".jpg";
						FileOutputStream imageOut = null;
						try {
							imageOut = new FileOutputStream(img.fileName);
							ByteArrayOutputStream baos_640x480 = new ByteArrayOutputStream();
							Bitmap bm = BitmapFactory.decodeFile(
									photoFile.getAbsolutePath(), options);
							// 压缩并转化为设置的大小

							bm.compress(Bitmap.CompressFormat.JPEG, 100,
									imageOut);
							bm.compress(Bitmap.CompressFormat.JPEG, 100,
									baos_640x480);
							byte[] byteArray_640x480 = baos_640x480
									.toByteArray(); // 压缩后的图片数据
							bimap.put("img3", byteArray_640x480);
						} catch (Exception e) {
							e.printStackTrace();
							return;
						} finally {
							if (imageOut != null) {
								try {
									imageOut.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
						displayImage(iv3, Uri.fromFile(new File(img.fileName))
								.toString());
						imgList.add(img);
						tip3.setVisibility(View.GONE);
						delete3.setVisibility(View.VISIBLE);
					}
				}
			} else if (requestCode == 12345) {
				if (photoFile.exists()) {
					System.out.println("12-2系统测试5=====");
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPurgeable = true;
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(photoFile.getAbsolutePath(),
							options);
					options.inJustDecodeBounds = false;
					int pictureSize = options.outWidth;
					if (pictureSize <= 400) {
						options.inSampleSize = 1;
					} else if (pictureSize <= 1000) {
						options.inSampleSize = 2;
					} else if (pictureSize <= 2400) {
						options.inSampleSize = 4;
					} else {
						options.inSampleSize = 8;
					}
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					final Image img = new Image();
					System.out.println("12-2系统测试6=====");
					File dir = new File(getImagePath(2));
					if (!dir.exists()) {
						dir.mkdirs();
					}
					System.out.println("12-2系统测试7=====");
					img.fileName = dir.getAbsolutePath() + File.separator
							+ System.currentTimeMillis() + ".jpg";
					System.out.println("12-2系统测试1=====" + img.fileName);
					FileOutputStream imageOut = null;
					try {
						imageOut = new FileOutputStream(img.fileName);
						Bitmap bm = BitmapFactory.decodeFile(
								photoFile.getAbsolutePath(), options);
						// 压缩并转化为设置的大小
						bm.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
						ByteArrayOutputStream baos_640x480 = new ByteArrayOutputStream();
						bm = BitmapFactory.decodeFile(
								photoFile.getAbsolutePath(), options);
						// 压缩并转化为设置的大小
						bm.compress(Bitmap.CompressFormat.JPEG, 100,
								baos_640x480);
						byte[] byteArray_640x480 = baos_640x480.toByteArray(); // 压缩后的图片数据
						bimap.put("img1", byteArray_640x480);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (imageOut != null) {
							try {
								imageOut.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					displayImage(
							iv1,
							Uri.fromFile(new File(img.fileName)).toString()
									.trim());
					tip1.setVisibility(View.GONE);
					delete1.setVisibility(View.VISIBLE);
					System.out.println("12-2系统测试2====="
							+ Uri.fromFile(new File(img.fileName)).toString()
									.trim());
				}
			} else if (requestCode == 123456) {
				if (photoFile.exists()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPurgeable = true;
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(photoFile.getAbsolutePath(),
							options);
					options.inJustDecodeBounds = false;
					int pictureSize = options.outWidth;
					if (pictureSize <= 400) {
						options.inSampleSize = 1;
					} else if (pictureSize <= 1000) {
						options.inSampleSize = 2;
					} else if (pictureSize <= 2400) {
						options.inSampleSize = 4;
					} else {
						options.inSampleSize = 8;
					}
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					final Image img = new Image();
					File dir = new File(getImagePath(2));
					if (!dir.exists()) {
						dir.mkdirs();
					}
					img.fileName = dir.getAbsolutePath() + File.separator
							+ System.currentTimeMillis() + ".jpg";
					System.out.println("12-2系统测试1=====" + img.fileName);
					FileOutputStream imageOut = null;
					try {
						imageOut = new FileOutputStream(img.fileName);
						Bitmap bm = BitmapFactory.decodeFile(
								photoFile.getAbsolutePath(), options);
						// 压缩并转化为设置的大小
						bm.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
						ByteArrayOutputStream baos_640x480 = new ByteArrayOutputStream();
						bm = BitmapFactory.decodeFile(
								photoFile.getAbsolutePath(), options);
						// 压缩并转化为设置的大小
						bm.compress(Bitmap.CompressFormat.JPEG, 100,
								baos_640x480);
						byte[] byteArray_640x480 = baos_640x480.toByteArray(); // 压缩后的图片数据
						bimap.put("img2", byteArray_640x480);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (imageOut != null) {
							try {
								imageOut.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					displayImage(
							iv2,
							Uri.fromFile(new File(img.fileName)).toString()
									.trim());
					tip2.setVisibility(View.GONE);
					delete2.setVisibility(View.VISIBLE);
					System.out.println("12-2系统测试2====="
							+ Uri.fromFile(new File(img.fileName)).toString()
									.trim());
				}
			} else if (requestCode == 321123) {
				if (photoFile.exists()) {
					BitmapFactory.Options options = new BitmapFactory.Options();
					options.inPurgeable = true;
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(photoFile.getAbsolutePath(),
							options);
					options.inJustDecodeBounds = false;
					int pictureSize = options.outWidth;
					if (pictureSize <= 400) {
						options.inSampleSize = 1;
					} else if (pictureSize <= 1000) {
						options.inSampleSize = 2;
					} else if (pictureSize <= 2400) {
						options.inSampleSize = 4;
					} else {
						options.inSampleSize = 8;
					}
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					final Image img = new Image();
					File dir = new File(getImagePath(2));
					if (!dir.exists()) {
						dir.mkdirs();
					}
					img.fileName = dir.getAbsolutePath() + File.separator
							+ System.currentTimeMillis() + ".jpg";
					System.out.println("12-2系统测试1=====" + img.fileName);
					FileOutputStream imageOut = null;
					try {
						imageOut = new FileOutputStream(img.fileName);
						Bitmap bm = BitmapFactory.decodeFile(
								photoFile.getAbsolutePath(), options);
						// 压缩并转化为设置的大小
						bm.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
						ByteArrayOutputStream baos_640x480 = new ByteArrayOutputStream();
						bm = BitmapFactory.decodeFile(
								photoFile.getAbsolutePath(), options);
						// 压缩并转化为设置的大小
						bm.compress(Bitmap.CompressFormat.JPEG, 100,
								baos_640x480);
						byte[] byteArray_640x480 = baos_640x480.toByteArray(); // 压缩后的图片数据
						bimap.put("img3", byteArray_640x480);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (imageOut != null) {
							try {
								imageOut.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
					displayImage(
							iv3,
							Uri.fromFile(new File(img.fileName)).toString()
									.trim());
					tip3.setVisibility(View.GONE);
					delete3.setVisibility(View.VISIBLE);
					System.out.println("12-2系统测试2====="
							+ Uri.fromFile(new File(img.fileName)).toString()
									.trim());
				}
			} else if (requestCode == cameraRequestCode1) {// 摄像头1
				// Camera slot 1 reads the data extra, the small bitmap the camera returns when no
				// EXTRA_OUTPUT was given. It is saved at quality 100 under /sdcard/myImage, then
				// compressed again at quality 60 for upload, so bimap holds a smaller encoding
				// than the saved file.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				DateFormat df = new DateFormat();
				// The name has no file extension, and hh is the 12-hour hour field. A later
				// capture whose name formats to the same text overwrites the earlier file.
				String name = (String) df.format("yyyyMMdd_hhmmss", Calendar
						.getInstance(Locale.CHINA));
				FileOutputStream outStream = null;
				new File("/sdcard/myImage/").mkdirs();
				String path = "/sdcard/myImage/" + name;
				try {
					outStream = new FileOutputStream(path);
					// Only FileNotFoundException is caught here. The finally block flushes and
					// closes the stream whenever it was opened.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (outStream != null) {
						try {
							outStream.flush();
							outStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");// 读取data中的值
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Quality 60 trades detail for size, and this is the encoding submit uploads.
					// The view shows the bitmap directly rather than going through ImageLoader.
					photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);
					byte[] byteArray = baos.toByteArray();

					bimap.put("img1", byteArray);

					iv1.setImageBitmap(photo);

					tip1.setVisibility(View.GONE);
					delete1.setVisibility(View.VISIBLE);
				}
			} else if (requestCode == cameraRequestCode2) {// 摄像头2
				// Same as camera slot 1, but stores img2 and updates iv2, tip2 and delete2.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				DateFormat df = new DateFormat();
				String name = (String) df.format("yyyyMMdd_hhmmss", Calendar
						.getInstance(Locale.CHINA));
				FileOutputStream outStream = null;
				new File("/sdcard/myImage/").mkdirs();
				String path = "/sdcard/myImage/" + name;
				try {
					outStream = new FileOutputStream(path);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (outStream != null) {
						try {
							outStream.flush();
							outStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");// 读取data中的值
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);
					byte[] byteArray = baos.toByteArray();

					bimap.put("img2", byteArray);

					iv2.setImageBitmap(photo);

					tip2.setVisibility(View.GONE);
					delete2.setVisibility(View.VISIBLE);
				}
			} else if (requestCode == cameraRequestCode3) {// 摄像头三

				// Same as camera slot 1, but stores img3 and updates iv3, tip3 and delete3.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				DateFormat df = new DateFormat();
				String name = (String) df.format("yyyyMMdd_hhmmss", Calendar
						.getInstance(Locale.CHINA));
				FileOutputStream outStream = null;
				new File("/sdcard/myImage/").mkdirs();
				String path = "/sdcard/myImage/" + name;
				try {
					outStream = new FileOutputStream(path);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					if (outStream != null) {
						try {
							outStream.flush();
							outStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap photo = extras.getParcelable("data");// 读取data中的值
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);
					byte[] byteArray = baos.toByteArray();
					bimap.put("img3", byteArray);
					iv3.setImageBitmap(photo);
					tip3.setVisibility(View.GONE);
					delete3.setVisibility(View.VISIBLE);
				}
			} else if (requestCode == forLatlngResult) {
				if (data != null) {
					// lotlng takes the extra even when it is missing (null) or empty, but the
					// label changes only for a non-empty value. After a null result the label
					// keeps its old text, while submit falls back to the default pair.
					lotlng = data.getStringExtra("latlng");
					if (lotlng != null && !lotlng.equals("")) {
						sale_location.setText(lotlng);
					}
				}
			}
		}
	}

	/**
	 * 图片保存的路径
	 */
	public static String getImagePath(int type) {
		// Both branches build the same path, the external storage root plus /image, so every type
		// gives that directory; the callers here pass 2.
		return type == 2 ? Environment.getExternalStorageDirectory() + "/image"
				: Environment.getExternalStorageDirectory() + "/image";
	}

	public void displayImage(ImageView iv, String uri) {
		ImageLoader.getInstance().displayImage(uri, iv);
	}

	/**
	 * 调用摄像头
	 */
	private void toCameral1() {
		// Needs mounted external storage; otherwise only a toast shows. photoFile is assigned
		// before the intent starts, because EXTRA_OUTPUT tells the camera to write the full image
		// to that file instead of returning it in the data extra.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/CommunityImages/temp");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
			System.out.println(photoFile.getAbsolutePath().toString());
			intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, 4);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else {
			Toast.makeText(this, "对不起,未检测到储存卡", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same as toCameral1 for slot 2, started with cameraRequestCode2.
	 */
	private void toCameral2() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/CommunityImages/temp");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
			intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, cameraRequestCode2);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else {
			Toast.makeText(this, "对不起,未检测到储存卡", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same as toCameral1 for slot 3, started with cameraRequestCode3.
	 */
	private void toCameral3() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/CommunityImages/temp");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
			intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, cameraRequestCode3);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else {
			Toast.makeText(this, "对不起,未检测到储存卡", Toast.LENGTH_SHORT).show();
		}
	}

}
