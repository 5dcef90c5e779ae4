/*
 * A form screen for creating or editing a sale post. It has text fields for content, title and
 * synopsis, start and end dates, a discussion choice, and a row of image slots. The "WorkFlag"
 * extra picks the mode: "0" fills the form from the "EditSale" array and shows the URLs in
 * WebApp.ImagePath, and "1" starts empty. Gallery and camera results are JPEG-encoded into byte
 * arrays kept in bimag, and each slot's ViewHolder points at its own array so a delete can drop
 * it. Submit checks the required fields, then passes the texts and bimag to WebApp's EdotSale or
 * AddSale.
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
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("InflateParams")
public class SaleActivity extends Activity implements View.OnClickListener {
	public TextView GUIDView;
	public String guid;
	/**
	 * Target file that toCameral gives the camera as its output location.
	 */
	private File photoFile;
	/**
	 * Set to this in onCreate before initView runs, because initView loads the submit button's
	 * drawable through it.
	 */
	public Activity Main;
	private String workFlag; // 修改0，增加1
	/**
	 * Images of the filled slots; its size is checked against five before a new blank slot is
	 * appended.
	 */
	private List<Image> imgs = new ArrayList<Image>();
	private LinearLayout images;
	/**
	 * The image view of the slot most recently made by addBlankImage; each result handler fills
	 * this slot, then addBlankImage moves cover to a fresh one.
	 */
	private ImageView cover;
	/**
	 * The last Image built by a result handler or by the edit-mode loop.
	 */
	private Image img;
	private Button accessory;
	private Button mComleteButton;
	private EditText title;// 标题
	private EditText tag;// 作者
	private EditText synopsis;// 简介
	private EditText content;
	private TextView effectiveStartdate;// 有效期
	private TextView effectiveEnddate;// 有效期结束
	private TextView accessoryTv;
	private TextView fujian;// 附件
	/**
	 * Passed to chooseDate as the date the picker opens on; null opens it on today.
	 */
	private Date startTime, endTime;

	private ImageView imageTitle;
	
	private RadioButton def_discuss, no_discuss, allow_discuss;
	/**
	 * Set by the radio buttons in onClick: 0 for default, 1 for no discussion, 2 for allow.
	 */
	private int discuss_select;
	
	/**
	 * JPEG bytes of each added picture, in the order added; the whole list is sent on submit.
	 */
	private List<byte[]> bimag = new ArrayList<byte[]>();
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Tagged on a slot's image, tip and delete views, so a click on any of them reaches the same
	 * slot state; image is null while the slot is blank.
	 */
	static class ViewHolder {
		public TextView tip;
		public TextView delete;
		public View view;
		public Image image;
		public ImageView imageView;
		public byte[] bytes;
	}

	/*
	 *  初始化视图
	 */
	@SuppressLint("NewApi")
	private void initView() {

		// Reads the mode first, because loadMessage and the edit branch below compare against it.
		workFlag = getIntent().getStringExtra("WorkFlag");
		images = (LinearLayout) findViewById(R.id.images);
		mComleteButton = (Button) findViewById(R.id.sale_submit);
		title = (EditText) findViewById(R.id.biaoti);
		tag = (EditText) findViewById(R.id.zuozhe);
		synopsis = (EditText) findViewById(R.id.add_sys);
		// Makes the synopsis a top-aligned, wrapping multi-line box; the content field gets the
		// same settings below.
		synopsis.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		synopsis.setGravity(Gravity.TOP);
		synopsis.setSingleLine(false);
		synopsis.setHorizontallyScrolling(false);
		content = (EditText) findViewById(R.id.sale_content);
		content.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		content.setGravity(Gravity.TOP);
		content.setSingleLine(false);
		content.setHorizontallyScrolling(false);
		effectiveStartdate = (TextView) findViewById(R.id.sale_starttime);
		effectiveEnddate = (TextView) findViewById(R.id.sale_endtime);
		fujian = (TextView) findViewById(R.id.att_uploading);
		
		def_discuss = (RadioButton) findViewById(R.id.def_discuss);
		no_discuss = (RadioButton) findViewById(R.id.no_discuss);
		allow_discuss = (RadioButton) findViewById(R.id.allow_discuss);

		// Must come after the fields are found, because loadMessage writes into them.
		loadMessage();

		//判断系统版本
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
			//4.1以上版本															
			mComleteButton.setBackground(Main.getResources().getDrawable(R.drawable.l_dl));
		} else {
			// setBackground only exists from API 16, so older versions use the older call.
			mComleteButton.setBackgroundDrawable(Main.getResources().getDrawable(R.drawable.l_dl));
		}
		mComleteButton.setOnClickListener(this);
		mComleteButton.setClickable(true);
		images.setOnClickListener(this);
		effectiveStartdate.setOnClickListener(this);
		effectiveEnddate.setOnClickListener(this);
		fujian.setOnClickListener(this);
		
		def_discuss.setOnClickListener(this);
		no_discuss.setOnClickListener(this);
		allow_discuss.setOnClickListener(this);
		
		// imgs is still empty when onCreate reaches here, so this loop adds nothing; the blank
		// slot added after it is the one the user taps to add a picture.
		for (int i = 0; i < imgs.size(); i++) {
				addImage(imgs.get(i));
		}
		addBlankImage();
		
		//编辑=将编辑照片显示
		if (workFlag.equals("0")) {		
									
			// In edit mode each URL is shown in the current blank slot, the slot is marked filled,
			// and a new blank slot follows.
			if (WebApp.ImagePath != null) {			
				for (int i = 0; i < WebApp.ImagePath.size(); i++) {
					img = new Image();

					// getImagePath ignores its argument, so the file name always has the form
					// /sdcard/image/<current millis>.jpg.
					File dir = new File(getImagePath(2));
					if (!dir.exists()) {
						dir.mkdirs();
					}
					img.fileName = dir.getAbsolutePath() + File.separator
							+ System.currentTimeMillis() + ".jpg";
					
	
					String imageUrl = WebApp.ImagePath.get(i);
					displayImage(cover, Uri.decode(imageUrl).toString());
					
					ViewHolder vh = (ViewHolder) cover.getTag();
					vh.tip.setVisibility(View.GONE);
					vh.delete.setVisibility(View.VISIBLE);
					vh.image = img;
					// When imgs already holds five entries, this shows the toast and skips the
					// remaining URLs. The slot just filled keeps its picture but gets no entry in
					// imgs and no blank slot after it. Pictures shown this way add nothing to
					// bimag.
					if (imgs.size() >= 5) {
						Toast.makeText(this, "上传图片不能超过6个", Toast.LENGTH_SHORT).show();
						return;
					}
					imgs.add(img);					
					addBlankImage();
					
				
				}
			}
		}		
	}

	/*
	 *  加载显示信息
	 */
	private void loadMessage() {

		//如果是编辑，加载显示信息
		if (workFlag.equals("0")) {
			// Expects at least five strings, in the order content, title, synopsis, start date,
			// end date.
			String[] work = getIntent().getStringArrayExtra("EditSale");
			// 内容
			String edContent = work[0];
			// 标题
			String edTitle = work[1];
			// 简介
			String edSynopsis = work[2];
			// 开始日期
			String edStart = work[3];
			// 结束日期
			String edEnd = work[4];
			System.out.println("saleactivity\n" + edContent + "\n" + edTitle
					+ "\n" + edSynopsis + "\n" + edStart + "\n" + edEnd);
			// A null or empty value is shown as a single space; the submit check trims, so a
			// space-only content still counts as missing.
			if (edContent == null || edContent.equals("")) {
				content.setText(" ");
			} else {
				content.setText(edContent);
			}
			if (edTitle == null || edTitle.equals("")) {
				title.setText(" ");
			} else {
				title.setText(edTitle);
			}
			if (edSynopsis == null || edSynopsis.equals("")) {
				synopsis.setText(" ");
			} else {
				synopsis.setText(edSynopsis);
			}
			if (edStart == null || edStart.equals("")) {
				effectiveStartdate.setText(" ");
			} else {
				effectiveStartdate.setText(edStart);
			}
			if (edEnd == null || edEnd.equals("")) {
				effectiveEnddate.setText(" ");
			} else {
				effectiveEnddate.setText(edEnd);
			}
		} else if (workFlag.equals("1")) {
		}
	}

	
	@Override
	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sale_fragment2);
		imageTitle = (ImageView) findViewById(R.id.iv_icon);
		  // whatActivityMain picks the header icon: 1 gives the launcher icon, 2 the other logo,
		  // and any other value keeps the layout's default.
		  if (WebApp.whatActivityMain()==1) {
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
					//4.1以上版本															
					imageTitle.setBackground(getResources().getDrawable(R.drawable.ic_launcher));
				}else {
					imageTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_launcher));
				}
			}else if (WebApp.whatActivityMain()==2) {
				if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
					//4.1以上版本															
					imageTitle.setBackground(getResources().getDrawable(R.drawable.sjslogo));
				}else {
					imageTitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.sjslogo));
				}
			}
		// Must precede initView, which reads resources through Main.
		Main = this;
		
		initView();
	}

	private void ShowInfo(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		// One listener serves the radio buttons, date fields and submit button through this
		// switch, and the slot views through the if chain after it, whose ids are not in the
		// switch.
		switch (v.getId()) {
		case R.id.def_discuss:
			this.discuss_select = 0;
			break;
		case R.id.no_discuss:
			this.discuss_select = 1;
			break;
		case R.id.allow_discuss:
			this.discuss_select = 2;
			break;
		case R.id.sale_starttime:
			// The chosen date is written as a four-digit year, two-digit month and two-digit day
			// joined by hyphens.
			chooseDate(SaleActivity.this, "请选择开始时间", "取消", startTime,
					new DateChooseResult() {
						@Override
						public void set(Date date) {
							effectiveStartdate.setText(new SimpleDateFormat(
									"yyyy-MM-dd").format(date));
						}

						@Override
						public void cancel() {
						}
					});
			break;
		case R.id.sale_endtime:
			chooseDate(SaleActivity.this, "请选择结束时间", "取消", endTime,
					new DateChooseResult() {
						@Override
						public void set(Date date) {
							effectiveEnddate.setText(new SimpleDateFormat(
									"yyyy-MM-dd").format(date));
						}

						@Override
						public void cancel() {
						}
					});
			break;
		case R.id.sale_submit:
			// Content, title and synopsis are checked in that order; only the first one that is
			// blank after trimming gets a toast, and the method returns before anything is sent.
			if (workFlag.equals("0")) {
				if (content.getText().toString().trim().length() == 0) {
					ShowInfo("请填写内容");
					return;
				} else if (title.getText().toString().trim().length() == 0) {
					ShowInfo("请填写标题");
					return;
				} else if (synopsis.getText().toString().trim().length() == 0) {
					ShowInfo("请填写简介");
					return;
				} else if (effectiveStartdate.getText() == null) {
					effectiveStartdate.setText("");
				} else if (effectiveEnddate.getText() == null) {
					effectiveEnddate.setText("");
				}
				// 内容
				String content2 = content.getText().toString();
				// 标题
				String title2 = title.getText().toString();
				// 简介
				String synopsis2 = synopsis.getText().toString();
				// 开始日期
				String effectiveStartdate2 = effectiveStartdate.getText().toString();
				// 结束日期
				String effectiveEnddate2 = effectiveEnddate.getText().toString();
				
				try {
					// Argument order is title, content, start, end, synopsis, images; an encoding
					// failure is only logged and no message is shown.
					new WebApp(SaleActivity.this).EdotSale(title2,content2,effectiveStartdate2,effectiveEnddate2,synopsis2,bimag);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (workFlag.equals("1")) {
				try {
					// 内容
					if (content.getText().toString().trim().length() == 0) {
						ShowInfo("请填写内容");
						return;
					} else if (title.getText().toString().trim().length() == 0) {
						ShowInfo("请填写标题");
						return;
					} else if (synopsis.getText().toString().trim().length() == 0) {
						ShowInfo("请填写简介");
						return;
					} else if (effectiveStartdate.getText() == null) {
						effectiveStartdate.setText(" ");
					} else if (effectiveEnddate.getText() == null) {
						effectiveEnddate.setText(" ");
					}
					// The WorkFlag2 extra is passed through unchanged as the type for AddSale.
					String type = getIntent().getStringExtra("WorkFlag2");
					new WebApp(this).AddSale(title.getText().toString(),content.getText().toString(),effectiveStartdate.getText().toString(),effectiveEnddate.getText().toString(),synopsis.getText().toString(),bimag,type);
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
		// Only the tip of the current blank slot opens the gallery (request 4); the tip of a
		// filled or older slot does nothing.
		if (v.getId() == R.id.tip) {
			ViewHolder vh = (ViewHolder) v.getTag();
			if (vh.image == null && vh.imageView == cover) {
				Intent pickIntent=new Intent(Intent.ACTION_PICK,null);  
            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");  
            startActivityForResult(pickIntent,4);
			}
		} else if (v.getId() == R.id.image) {
          // A tap on any slot image, filled or blank, starts the camera with request 5 and no
          // output file, so the result carries only a small bitmap in its data extra.
          Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
          startActivityForResult(cameraIntent, 5);
		} else if (v.getId() == R.id.delete) {
			// List.remove compares arrays with equals, which for arrays is identity, so only this
			// slot's own byte array is dropped from bimag.
			ViewHolder vh = (ViewHolder) v.getTag();
			if (vh.image != null) {// 编辑状态
				imgs.remove(vh.image);
				images.removeView(vh.view);
				bimag.remove(vh.bytes);
			}
		}
	}
	
	/**
	 * 选择时间
	 */

	public static void chooseDate(Activity context, String title,
			String cancelTip, Date date, DateChooseResult r) {
		// Copied into a final local so the anonymous listeners below can read it.
		final DateChooseResult result = r;
		// Starts at the current time and is replaced by date when one is given.
		Calendar c = Calendar.getInstance();
		if (date != null) {
			c.setTime(date);
		}
		android.app.DatePickerDialog dpd = new android.app.DatePickerDialog(
				context, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// The picker's month is zero-based and goes straight to Calendar, which
						// also counts January as 0.
						result.set(getDateByYMD(year, monthOfYear, dayOfMonth));
					}

				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH));
		dpd.setTitle(title);
		// The negative button calls result.cancel; a picked date calls result.set.
		dpd.setButton(DatePickerDialog.BUTTON_NEGATIVE, cancelTip,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						result.cancel();
					}
				});
		dpd.show();
	}

	public static Date getDateByYMD(int year, int monthOfYear, int dayOfMonth) {
		Calendar c = Calendar.getInstance();
		// Only the year, month and day are set, so hour, minute, second and millisecond keep the
		// current time's values.
		c.set(year, monthOfYear, dayOfMonth);
		return new Date(c.getTimeInMillis());
	}
	
	/**
	 * 处理选图、拍照和裁剪的返回结果
	 */
	@SuppressLint("SdCardPath")
	@Override	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

			// A cancelled result is ignored entirely, including the call to super.
			if (resultCode == RESULT_CANCELED) {

			} else {
				switch (requestCode) {
				// This is the result of the gallery pick started from the tip. The DATA column
				// gives a filesystem path, and only the first row of the cursor is read. A
				// provider that keeps no file gives no path, and the slot stays blank.
				case 4:
					if (data != null) {
						Uri uri = data.getData();
						    String[] proj = {MediaStore.Images.Media.DATA};  
						  
						 Cursor cursor =SaleActivity.this. getContentResolver().query(uri, proj, null, null, null);  
						            int actual_image_column_index = cursor.  
						                    getColumnIndexOrThrow(MediaStore.Images.Media.DATA);  
						            cursor.moveToFirst();  
						   String img_path = cursor.getString(actual_image_column_index);  
						   cursor.close();
						    File file = new File(img_path == null ? "" : img_path);
						    
						    if (file.exists()) {
						    	 BitmapFactory.Options opts = new BitmapFactory.Options();// 解析图片宽高，不加载图片到内存
						         opts.inPurgeable = true;
						         // The first decode only fills outWidth and outHeight, so the
						         // sample size can be chosen before any pixels are loaded.
						         opts.inJustDecodeBounds = true;
						         BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
						         
						         
						         opts.inJustDecodeBounds = false;
                        // For example, a 1200-pixel-wide picture falls in the third band, so
                        // inSampleSize is 4 and the decoded bitmap is about 300 pixels wide.
                        final int width = opts.outWidth;
                        // 计算压缩比，宽度不超过400像素的，不压缩（原图显示），
                        //400-1000像素之间的，压缩二分之一，1000-2400像素之间的，压缩四分之一，
                        //2400以上的，压缩八分之一
                        if (width <= 400)
                            opts.inSampleSize = 1;
                        else if (width <= 1000)
                            opts.inSampleSize = 2;
                        else if (width <= 2400)
                            opts.inSampleSize = 4;
                        else
                            opts.inSampleSize = 8;
                        // 设置色彩模式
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
					                ByteArrayOutputStream baos = new ByteArrayOutputStream();
					                Bitmap bm = null;
					                bm = BitmapFactory.decodeFile(file.getAbsolutePath(), opts);// decodeFile() 从文件系统
					                // The same bitmap is written twice at quality 100: to the file
					                // that is displayed, and to memory for upload; the bytes are
					                // also tied to the cover slot so delete can remove them.
					                bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
					                bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 将bm写入baos里面
					                byte[] b2 = baos.toByteArray();
					                bimag.add(b2);
					                ((ViewHolder) cover.getTag()).bytes = b2;
				                 }catch (Exception e) {
					                e.printStackTrace();
					                // On failure the slot is never marked filled and stays blank.
					                return;
					                } finally {
					                if (os != null) {
							                try {
								                  os.close();
								               } catch (IOException e) {
								                    e.printStackTrace();
								                  }
						                      }
							      }
				                 
						         // Shows the saved copy, not the original file.
						         displayImage(cover, Uri.fromFile(new File(img.fileName)).toString());
						         
						        ViewHolder vh = (ViewHolder) cover.getTag();
								vh.tip.setVisibility(View.GONE);
								vh.delete.setVisibility(View.VISIBLE);
								vh.image = img;
								// As in initView, a sixth picture stays visible in its slot, but
								// it is not added to imgs and no blank slot follows.
								if (imgs.size() < 5) {
									imgs.add(img);					
									addBlankImage();
								}
								else {
									Toast.makeText(this, "上传图片不能超过6个", Toast.LENGTH_SHORT).show();
									return;
								}
				             
               }
						break;
					}					
					// Reached only when data is null, which returns without calling super.
					return;
				// Saves the thumbnail from the data extra under /sdcard/myImage2/, named by local
				// time with a 12-hour clock and no extension, then hands the intent to
				// setPicToView.
				case 2: {
			
					//Intent中的数据是以bundle包的形式传递的
					Bundle bundle = data.getExtras(); 
					Bitmap bitmap = (Bitmap) bundle.get("data");
					String picName;
					DateFormat formatter = new DateFormat();
					// 给新照的照片文件命名
					picName = (String) formatter.format("yyyyMMdd_hhmmss",
							Calendar.getInstance(Locale.CHINA));
					
					FileOutputStream out = null;
					File folder = new File("/sdcard/myImage2/");
					folder.mkdirs();//创建文件夹,创建多级文件目录，如果它不存在
					String fileName =  "/sdcard/myImage2/" + picName;
					try {
						out = new FileOutputStream(fileName);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}finally {
						if (out != null) {
							try {
								out.flush();
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					
					this.setPicToView(data);
					break;
				}
				case 5: {
					
					// data 是相机返回的缩略图
					Bundle bundle = data.getExtras(); 
					// The camera's thumbnail is saved under /sdcard/myImage/ with a time-stamp
					// name; the same bitmap is then re-encoded at quality 60 for upload.
					Bitmap bitmap = (Bitmap) bundle.get("data");
					String picName;
					DateFormat formatter = new DateFormat();
					// 给新照的照片文件命名
					picName = (String) formatter.format("yyyyMMdd_hhmmss",
							Calendar.getInstance(Locale.CHINA));
					
					FileOutputStream out = null;
					File folder = new File("/sdcard/myImage/");
					folder.mkdirs();//创建文件夹,创建多级文件目录，如果它不存在
					String fileName =  "/sdcard/myImage/" + picName;
					try {
						out = new FileOutputStream(fileName);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					} catch (FileNotFoundException e1) {
						e1.printStackTrace();
					}finally {
						if (out != null) {
							try {
								out.flush();
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					
					Bundle extras = data.getExtras();
					if (extras != null) {
						Bitmap b2;
						
						b2 = extras.getParcelable("data");

						ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
						b2.compress(Bitmap.CompressFormat.JPEG, 60, baos2);// (0-100)压缩文件
						byte[] by = baos2.toByteArray();//把bitmap转换成数组
						bimag.add(by);

						cover.setImageBitmap(b2);
						ViewHolder vh = (ViewHolder) cover.getTag();
						vh.tip.setVisibility(View.GONE);
						vh.delete.setVisibility(View.VISIBLE);
						// A fresh Image with no fileName is set here, because this picture exists
						// only as the bitmap and the bytes.
						vh.image = img = new Image();
						vh.bytes = by;
						
						// Same five-entry limit as the gallery branch.
						if (imgs.size() < 5) {
							imgs.add(img);
							addBlankImage();
						}
						else {
							Toast.makeText(this, "上传图片不能超过6个", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					break;
				}
				case 1:
					// Sends the returned picture to the crop screen, whose result comes back as
					// request 3.
					startphotoZoom(data.getData());
					break;
				case 3:// 裁剪后的结果
					if (data != null) {
						setPicToView(data);
					}
					break;
				}
				// Reached after every handled or unmatched request code except the early returns
				// above.
				super.onActivityResult(requestCode, resultCode, data);
			}

	}

	public static String getImagePath(int type) {
	
		// Returns the same directory for any type.
		return "/sdcard/image";
	}
	
	
	

	/**
	 * @param picdata
	 *            压缩返回的图片
	 */
	private void setPicToView(Intent picdata) {
		// Reads the bitmap from the data extra and JPEG-encodes it at quality 60 into memory.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			Bitmap photo = extras.getParcelable("data");
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			photo.compress(Bitmap.CompressFormat.JPEG, 60, stream);
		}
	}

	/**
	 * @param uri
	 *            调用系统裁剪方法
	 */
	private void startphotoZoom(Uri uri) {
		// Asks the crop activity for a 1:1 crop scaled to 150x150, returned inline so request 3
		// can read it from the data extra.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 裁剪框比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);// 在onActivityResult，取出data部分可判断是否截取成功

		startActivityForResult(intent, 3);

	}


	private void toLocalImg() {
		// Uses request 4, so its result goes through the same gallery branch as the tip.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 4);
	}

	private void addImage(Image img) {

		// Builds a filled slot for an Image already saved to disk: the tip is hidden, delete is
		// shown, and the holder is tagged on the image, tip and delete views.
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

		// Loads the picture from the Image's saved file through the shared ImageLoader.
		displayImage(iv, Uri.fromFile(new File(img.fileName)).toString());
	}

	public void displayImage(ImageView iv, String uri) {
		ImageLoader.getInstance().displayImage(uri, iv);
	}

	private void addBlankImage() {
		// Appends an empty slot and makes it the new cover; delete stays hidden until a picture
		// fills the slot, and image stays null to mark it blank.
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
		// The tip needs its own listener, because onClick opens the gallery only on a tip click.
		vh.tip.setOnClickListener(this);
		images.addView(v);
	}

	/**
	 * 打开摄像机
	 */
	public void toCameral() {
		// Runs only while external storage is mounted; the full-size photo goes to photoFile in
		// the sjs folder, and the request code is 423.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			File dir = new File(Environment.getExternalStorageDirectory()
					+ "/sjs");
			if (!dir.exists()) {
				dir.mkdirs();
			}
			photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
			startActivityForResult(intent, 423);
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		} else {
			Toast.makeText(this, "对不起，您没有存储卡", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onBackPressed() {
		// After super finishes the activity, API 16 and up get a slide-out transition.
		super.onBackPressed();
		if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
			//4.1以上版本																				
			overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
		} 
	}

}
