/*
 * Home screen: picks a layout from WebApp.whatActivityMain(), and in layout 2 sets a header image
 * chosen by guid. Tiles open MainActivity with a numeric "flag" extra, or LoginActivity or
 * UserActivity depending on MyApplication.isLogin. A banner gallery auto-advances: a Timer runs
 * ImageTimerTask every 5 s, which posts the next position to autoGalleryHandler so the selection
 * changes on the main thread. The task blocks while its timeCondition is false; a watcher thread
 * wakes it each second when timeFlag has been cleared. Leaving takes two back presses within 2 s,
 * and onDestroy stops both the timer and the watcher.
 */
package com.cyvato.huairouapp.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.WebApp;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.imageswitch.GuideGallery;
import com.cyvato.huairouapp.imageswitch.ImageAdapter;
import com.cyvato.huairouapp.main.MyApplication;
import com.cyvato.huairouapp.main.UserActivity;
import com.cyvato.huairouapp.mydialog.Effectstype;
import com.cyvato.huairouapp.mydialog.NiftyDialogBuilder;
import com.cyvato.huairouapp.util.VersionUpdateUtils;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ActivityMain extends Activity implements View.OnClickListener {

	Intent intenter;
	Uri uri;
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always prompt.
	 */
	private long exitTime = 0;
	private LinearLayout layout1, layout2, layout3, layout4, layout5,
			layout_declar;
	private ImageView layout6, layout7;
	/**
	 * Only the header-image branch whose string equals this value runs in onCreate.
	 */
	private String guid = "A411DECBAF2642E293BAB88AAC349B15";
	/**
	 * Read once when the activity is constructed; 1 and 2 select the two layouts handled in
	 * onCreate.
	 */
	private int what = WebApp.whatActivityMain();

	private ImageView images;
	private GuideGallery images_ga;
	private Intent in;
	private MyApplication app;
	private int position = 0;
	
	// 定时唤醒自动切换任务的线程及条件
	private Thread timeThread = null;
	/**
	 * The watcher sets this back to true every second; a false value seen on its next pass makes
	 * it release the timer task.
	 */
	public boolean timeFlag = true;
	/**
	 * Volatile so the watcher thread sees the write made by onDestroy on the main thread.
	 */
	private volatile boolean isExit = false;
	public ImageTimerTask timeTasks = null;
	// 定义相册自动切换的启动条件
	int gallerypisition = 0;
	/**
	 * A Timer runs its tasks on one background thread, never on the UI thread.
	 */
	Timer autoGallery = new Timer();

	/**
	 * Created while the activity is constructed, so its messages are handled on the main thread,
	 * where changing the gallery selection is allowed; what 1 carries the target index under
	 * "pos".
	 */
	final Handler autoGalleryHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				images_ga.setSelection(msg.getData().getInt("pos"));
				break;
			}
		};
	};

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Any exception from the update check is swallowed so the screen still starts.
			new VersionUpdateUtils().getHttpUpdate(this);
		} catch (Exception e) {
		}
		// Must exist before the watcher starts, since the watcher locks on this object.
		timeTasks = new ImageTimerTask();
		// First gallery step after 5 s, then every 5 s at a fixed rate, until onDestroy.
		autoGallery.scheduleAtFixedRate(timeTasks, 5000, 5000);
		 // Every second, if timeFlag was cleared since the last pass, sets timeCondition and wakes
		 // a paused timer task, then rearms timeFlag. Loops until onDestroy sets isExit.
		 timeThread=new Thread(){
		 @Override
		public void run() {
		 while(!isExit){
		 try {
		 Thread.sleep(1000);
		 } catch (InterruptedException e) {
		 e.printStackTrace();
		 }
		 // Same monitor the task waits on, so notifyAll here wakes a task blocked in wait().
		 synchronized (timeTasks) {
		 if(timeFlag==false){
		 timeTasks.timeCondition=true;
		 timeTasks.notifyAll();
		 }
		 }
		 // Rearmed outside the lock; if it is cleared again before the next pass, the task is
		 // released again one second later.
		 timeFlag=true;
		 }
		 }
		 };
		timeThread.start();
		// Both branches must inflate a layout with the ids that initView looks up.
		if (what == 1) {
			setContentView(R.layout.new_mainfragment);
		} else if (what == 2) {
			setContentView(R.layout.main_fragment_sjs);
			images = (ImageView) findViewById(R.id.title_main);
			// Each branch sets the title background with setBackground on API 16 and up and
			// setBackgroundDrawable below; if no string matches, the image keeps its layout
			// background.
			if (guid.equals("124F6D263F7D4C858472E06AA0279DBB")) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					images.setBackground(getResources().getDrawable(
							R.drawable.sjsapp_bbs));
				} else {
					images.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sjsapp_bbs));
				}
			} else if (guid.equals("F6004568A9164569B7FCCB8E8FC35CAC")) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					images.setBackground(getResources().getDrawable(
							R.drawable.sjsapp_gc));
				} else {
					images.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sjsapp_gc));
				}
			} else if (guid.equals("CC345F2742C447F29495D4A888731490")) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					images.setBackground(getResources().getDrawable(
							R.drawable.sjsapp_jdj));
				} else {
					images.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sjsapp_jdj));
				}
			} else if (guid.equals("A411DECBAF2642E293BAB88AAC349B15")) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					images.setBackground(getResources().getDrawable(
							R.drawable.sjsapp_ls));
				} else {
					images.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sjsapp_ls));
				}
			} else if (guid.equals("480756DF280C49F2A60A5FBE1809C929")) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					images.setBackground(getResources().getDrawable(
							R.drawable.sjsapp_pgy));
				} else {
					images.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sjsapp_pgy));
				}
			} else if (guid.equals("39D79181749F4B97BD29C1B86FC4331A")) {
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					images.setBackground(getResources().getDrawable(
							R.drawable.sjsapp_lg));
				} else {
					images.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.sjsapp_lg));
				}
			}
		}
		// Needed by finish(), which clears app.intentMap on the confirming back press.
		app = MyApplication.getInstance();
		initView();
	}

	/**
	 * Looks the title up in the launcher's favorites provider, whose authority differs before API
	 * 8; returns true if at least one row matches, false if none or the query returns null, and
	 * closes the cursor on both paths.
	 */
	public boolean hasShortcut(Activity activity, String shortcutName) {
		String url = "";
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			url = "content://com.android.launcher.settings/favorites?notify=true";
		} else {
			url = "content://com.android.launcher2.settings/favorites?notify=true";
		}
		ContentResolver resolver = activity.getContentResolver();
		Cursor cursor = resolver.query(Uri.parse(url), null, "title=?",
				new String[] { shortcutName }, null);
		if (cursor != null && cursor.moveToFirst()) {
			cursor.close();
			return true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return false;
	}

	/**
	 * Broadcasts an install-shortcut request to the launcher; "duplicate" false asks it not to add
	 * a second copy, and the shortcut opens MainActivity.
	 */
	public void onCreateLuancher() {
		Intent shortcut = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcut.putExtra("duplicate", false);
		// 需要现实的名称
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));
		// 快捷图片
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				getApplicationContext(),
				R.drawable.sjslogo);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		// 快捷方式的动作
		Intent shortcutIntent = new Intent(getApplicationContext(),
				MainActivity.class);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		sendBroadcast(shortcut);
	}

	/*
	 * 
	 * 返回键退出事件
	 */
	public void finish() {
		// Example: a press at t shows the toast and sets exitTime to t; a press at t+1500 is
		// within 2000 ms and really finishes, while one at t+2500 shows the toast again. Every
		// finish() call, not only Back, goes through this check.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(ActivityMain.this, "再按一次退出！", Toast.LENGTH_SHORT)
					.show();
			exitTime = System.currentTimeMillis();
		} else {
			app.intentMap = null;
			super.finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops further gallery ticks; the watcher sees isExit and leaves its loop after its
		// current sleep, within about one second.
		autoGallery.cancel();
		isExit = true;
		super.onDestroy();
	}

	/**
	 * Back goes through finish() on every platform; newer ones would otherwise only move the task
	 * to the background.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	// 改变view
	public void changePointView(int index) {
		// position holds the index of the dot currently drawn with grayicon. Example: position 0
		// and index 2 turn dot 0 into feature_point and dot 2 into grayicon, then position becomes
		// 2. If either child is missing, nothing changes and position is kept.
		LinearLayout linear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		View view = linear.getChildAt(position);
		View cur = linear.getChildAt(index);
		if (view != null && cur != null) {
			ImageView imView = (ImageView) view;
			ImageView curView = (ImageView) cur;
			imView.setBackgroundResource(R.drawable.feature_point);
			curView.setBackgroundResource(R.drawable.grayicon);
			position = index;
		}
	}

	private Effectstype effect;
	private NiftyDialogBuilder dialog;

	private void initView() {
		effect = Effectstype.Flipv;
		dialog = NiftyDialogBuilder.getInstance(this);
		layout1 = (LinearLayout) findViewById(R.id.main_layout1);
		layout2 = (LinearLayout) findViewById(R.id.main_layout2);
		layout3 = (LinearLayout) findViewById(R.id.main_layout3);
		layout4 = (LinearLayout) findViewById(R.id.main_layout4);
		layout5 = (LinearLayout) findViewById(R.id.main_layout5);
		layout6 = (ImageView) findViewById(R.id.main_layout6);
		layout7 = (ImageView) findViewById(R.id.main_layout7);
		layout_declar = (LinearLayout) findViewById(R.id.main_layout_declar);

		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		layout4.setOnClickListener(this);
		layout5.setOnClickListener(this);
		layout6.setOnClickListener(this);
		layout7.setOnClickListener(this);
		layout_declar.setOnClickListener(this);

		BitmapFactory.decodeResource(getResources(),
				R.drawable.icon);

		images_ga = (GuideGallery) findViewById(R.id.image_wall_gallery);

		images_ga.setImageActivity(this);
		ImageAdapter imageAdapter = new ImageAdapter(this);

		images_ga.setAdapter(imageAdapter);

		// 点图片
		LinearLayout linear = (LinearLayout) findViewById(R.id.gallery_point_linear);
		// Three dots; the first starts as grayicon to match position 0.
		for (int i = 0; i < 3; i++) {
			ImageView imView = new ImageView(this);
			if (i == 0) {
				imView.setBackgroundResource(R.drawable.grayicon);

			} else {
				imView.setBackgroundResource(R.drawable.feature_point);
			}
			linear.addView(imView);
		}

		// 广告视图点击事件
		images_ga.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// When logged out, a dialog offers login (opens LoginActivity) or cancel; when logged in,
		// MainActivity opens with flag 17.
		if (v.getId() == R.id.main_layout_declar) {
			if (MyApplication.isLogin == 0) {
				dialog.withTitle("请登录")
						.withDividerColor("#FFFFFF")
						.withMessage("还未登陆 登陆后才能执行后续的操作")
						.withMessageColor("#FFFFFF")
						.withIcon(
								getResources().getDrawable(R.drawable.ic_launcher))
						.isCancelableOnTouchOutside(false).withDuration(700)
						.withEffect(effect).withButton1Text("登陆")
						.withButton2Text("取消").setCustomView(R.layout.custom_view, this)
						.setButton1Click(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent in = new Intent(ActivityMain.this,
										LoginActivity.class);
								startActivity(in);
								if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
									overridePendingTransition(
											android.R.anim.slide_in_left,
											android.R.anim.slide_out_right);
								}
								dialog.cancel();
							}
						}).setButton2Click(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.cancel();
							}
						}).show();

			} else {
				Intent intent = new Intent(this, MainActivity.class);
				intent.putExtra("flag", 17);
				startActivity(intent);
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					overridePendingTransition(android.R.anim.slide_in_left,
							android.R.anim.slide_out_right);
				}

			}
		} else if (v.getId() == R.id.main_layout7
				|| v.getId() == R.id.main_layout_declar) {
			// Same login dialog for main_layout7; when logged in it opens UserActivity instead.
			if (v.getId() == R.id.main_layout7) {
				if (MyApplication.isLogin == 0) {
					dialog.withTitle("请登录").withTitleColor("#FFFFFF")
							.withDividerColor("#11000000")
							.withMessage("还未登陆 登陆后才能进行后续操作")
							.withMessageColor("#FFFFFF")
							.withIcon(getResources().getDrawable(R.drawable.ic_launcher))
							.isCancelableOnTouchOutside(false).withDuration(700)
							.withEffect(effect).withButton1Text("登陆")
							.withButton2Text("取消")
							.setCustomView(R.layout.custom_view, this)
							.setButton1Click(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent in = new Intent(ActivityMain.this,
											LoginActivity.class);
									startActivity(in);
									if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
										overridePendingTransition(
												android.R.anim.slide_in_left,
												android.R.anim.slide_out_right);
									}
									dialog.cancel();
								}
							}).setButton2Click(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									dialog.cancel();
								}
							}).show();

				} else {
					startActivity(new Intent(this, UserActivity.class));
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
						overridePendingTransition(android.R.anim.slide_in_left,
								android.R.anim.slide_out_right);
					}
				}
			}
		} else {
			in = new Intent(this, MainActivity.class);
			// Tiles 1 to 6 pass their own number as flag; an unmatched id starts MainActivity with
			// no flag extra.
			switch (v.getId()) {
			case R.id.main_layout1:
				in.putExtra("flag", 1);
				break;
			case R.id.main_layout2:
				in.putExtra("flag", 2);
				break;
			case R.id.main_layout5:
				in.putExtra("flag", 5);
				break;
			case R.id.main_layout3:
				in.putExtra("flag", 3);
				break;
			case R.id.main_layout4:
				in.putExtra("flag", 4);
				break;
			case R.id.main_layout6:
				in.putExtra("flag", 6);
				break;
			default:
				break;
			}
			startActivity(in);
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				overridePendingTransition(android.R.anim.slide_in_left,
						android.R.anim.slide_out_right);
			}
		}
	}
	
	public class ImageTimerTask extends TimerTask {
		
		/**
		 * Volatile so a value set from another thread is seen by the timer thread's loop.
		 */
		public volatile boolean timeCondition=true;

		@Override
		public void run() {
			synchronized (this) {
				// Re-checked after every wake, so the task only proceeds once timeCondition is
				// true; an exception, such as an interrupt, clears the interrupt status and the
				// loop waits again.
				while (timeCondition == false) {
					try {
						Thread.sleep(100);
						this.wait();
					} catch (Exception ex) {
						Thread.interrupted();
					}
				}
			}
			try{
				// The next position is the current selection plus one, with no wrap here; for
				// example, selected 2 sends pos 3. Any exception is swallowed and that tick is
				// skipped.
				gallerypisition = images_ga.getSelectedItemPosition() + 1;
				System.out.println(gallerypisition + "");
				// Built on the timer thread and handed to autoGalleryHandler, which applies it on
				// the main thread.
				Message msg = new Message();
				Bundle date = new Bundle();
				date.putInt("pos", gallerypisition);
				msg.setData(date);
				msg.what = 1;
				autoGalleryHandler.sendMessage(msg);
			}
			catch (Exception e) {
			}
		}
	}
}
