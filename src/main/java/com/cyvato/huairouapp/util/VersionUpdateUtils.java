/*
 * Checks a server for a newer app version and, if the user agrees, downloads the APK and opens the
 * system installer. getHttpUpdate fills the url, version and info fields, then updateVersion
 * compares versions and calls createDialog, whose confirm button starts download. The download
 * worker reports to the handler with message codes 1 to 4. These fields are shared state filled in
 * that order, so the dialog and the download depend on a prior successful fetch.
 */
package com.cyvato.huairouapp.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.WebApp;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.cyvato.huairouapp.R;
import com.cyvato.huairouapp.cache.Cache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONObject;

@SuppressLint({"ShowToast", "InflateParams"})
public class VersionUpdateUtils {
	private AlertDialog.Builder updateBuilder, downloadBuilder;
	private Context mContext;
	private String version;
	private String url;
	private String info;
	private String versionCode, versionName;
	private AlertDialog downloadAlertDialog;
	private long length = 0;
	private File file;
	ProgressBar updateProgress;
	TextView updatePercentage, updateDownlength, updateFilelength;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Sizes are shown in units of 1000 bytes: for a length of 2,500,000 the bar
				// maximum is 2500 and the label reads 2500kb.
				updateProgress.setMax((int) (length / 1000));
				updateFilelength.setText(length / 1000 + "kb");
				updateFilelength.setTextColor(Color.BLACK);
				break;
			case 2:
				updateProgress.setProgress((int) (((Long) msg.obj) / 1000));
				updateDownlength
						.setText((((Long) msg.obj) / 1000) + "kb/");
				updatePercentage.setText((((Long) msg.obj) * 100 / length) + "%");
				updatePercentage.setTextColor(Color.BLACK);
				updateDownlength.setTextColor(Color.BLACK);
				break;
			case 3:
				if (downloadAlertDialog != null && downloadAlertDialog.isShowing()) {
					downloadAlertDialog.dismiss();
				}
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_VIEW);
				// FLAG_ACTIVITY_NEW_TASK lets this intent start from mContext even when that
				// context is not an Activity.
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				mContext.startActivity(intent);
				break;
			default:
				if (downloadAlertDialog != null && downloadAlertDialog.isShowing()) {
					downloadAlertDialog.dismiss();
				}
				Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	
	
	
	
	// 服务器版本号去掉点后，与本地versionName去掉点再拼接versionCode的结果比较
	private void updateVersion(Context context) throws Exception {
		PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0);
		versionCode = packageInfo.versionCode + "";
		versionName = packageInfo.versionName;
		mContext = context;
		// Example: server version 1.2.3 becomes 123, while local versionName 1.2 with versionCode
		// 5 becomes 12 followed by 5, that is 125. Since 123 is not greater than 125, no dialog is
		// shown.
		int serverVersion = Integer.parseInt(version.replaceAll("\\.", ""));
		int localVersion = Integer.parseInt((versionName.replaceAll("\\.", ""))
				+ versionCode.replaceAll("\\.", ""));
		if (serverVersion > localVersion) {
			createDialog(context);
		} else {
			Toast.makeText(
					mContext,
					localVersion + "",
					Toast.LENGTH_LONG).show();
		}
	}
	// Reads the installed version, then passes Cache.UpdateUrl to HuairouClient.get with a
	// JsonHttpResponseHandler that decodes the body as GBK. onSuccess fills the update fields and
	// then calls updateVersion.
	public void getHttpUpdate(final Context context) throws Exception{
		PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0);
		versionCode = packageInfo.versionCode + "";
		versionName = packageInfo.versionName;
		
		HuairouClient.get(Cache.UpdateUrl, null, new JsonHttpResponseHandler("gbk") {
			@Override
			public void onFailure(Throwable error, JSONObject errorResponse) {
				super.onFailure(error, errorResponse);
				Log.e("onFailure", error.toString());
			}
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				Log.e("onSuccess", response.toString());
				// The value from WebApp.whatActivityMain selects which JSON object holds info, url
				// and version. For any value other than 1 or 2, the fields keep whatever they held
				// before.
				int what = WebApp.whatActivityMain();
				try {
					if (what == 2) {
						JSONObject jsonObj = response.optJSONObject("data_A411DECBAF2642E293BAB88AAC349B15");
						info = jsonObj.optString("info");
						url = jsonObj.optString("url");
						version = jsonObj.optString("version");
						
					} else if (what == 1) {
						JSONObject jsonObj = response.optJSONObject("data");
						info = jsonObj.optString("info");
						url = jsonObj.optString("url");
						version = jsonObj.optString("version");
						
					}
					
				} catch (Exception e) {
					// A missing object makes jsonObj null, so the optString call throws. This
					// catch shows the current version value and then still falls through to
					// updateVersion.
					Toast.makeText(context, version + "", Toast.LENGTH_LONG).show();
				}
				try {
					updateVersion(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}
	// Builds a message from the exception and its top stack frame and shows it twice as a long
	// toast. Any failure while doing so, such as an empty stack trace, is swallowed.
	public void OutCatch(Exception e) {
		try {
			StackTraceElement[] trace = e.getStackTrace();
			String Error = "Error=" + e + "\n" + "File="
					+ trace[0].getFileName() + "\n" + "Line="
					+ trace[0].getLineNumber() + "\n" + "Method="
					+ trace[0].getMethodName() + "\n";
			int For_I;
			for (For_I = 0; For_I < 2; For_I++) {
				Toast.makeText(mContext, "Error(" + For_I + "):" + Error, Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception e2) {
		}
	}
	// Must be called on the thread that owns the handler, because it builds and shows the progress
	// dialog before starting the worker. The worker then assigns length and file, which the
	// handler reads later.
	private void download(final String downloadUrl, final Context context) {
		View updateView = LayoutInflater.from(context).inflate(R.layout.update_view, null);
		updateProgress = (ProgressBar) updateView.findViewById(R.id.update_bar);
		updatePercentage = (TextView) updateView.findViewById(R.id.update_percentage);
		updateDownlength = (TextView) updateView.findViewById(R.id.update_data);
		updateFilelength = (TextView) updateView.findViewById(R.id.update_data2);
		downloadBuilder = new AlertDialog.Builder(context);
		updateProgress.setIndeterminate(false);
		downloadBuilder.setTitle("正在下载");
		downloadBuilder.setMessage("请稍候...");
		downloadBuilder.setView(updateView);
		downloadBuilder.setCancelable(false);
		downloadAlertDialog = downloadBuilder.create();
		downloadAlertDialog.show();
		
		new Thread() {
			@Override
			public void run() {
				try {
					Log.e("正在版本更新", "正在下载APK");
					URL url = new URL(downloadUrl);
					HttpURLConnection hc = (HttpURLConnection) url.openConnection();
					// The first connection only reads Content-Length for the progress maximum. The
					// file itself is fetched over a second connection opened by openStream.
					length = hc.getContentLength();
					hc.disconnect();
					handler.sendEmptyMessage(1);
					URL webFile = new URL(downloadUrl);
					InputStream input = webFile.openStream();
					// The APK always goes to the same external-storage path, and FileOutputStream
					// truncates it, so each download overwrites the previous file.
					file = new File(Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/HuairouApp.apk");
					if (!file.exists()) {
						file.createNewFile();
					}
					FileOutputStream fo = new FileOutputStream(file);
					byte[] bt = new byte[1024];
					int len = -1;
					long downloaded = 0;
					try {
						while ((len = input.read(bt)) != -1) {
							fo.write(bt, 0, len);
							downloaded = downloaded + len;
							handler.sendMessage(handler.obtainMessage(2, downloaded));
							Log.d("EEEEEEEE", downloaded + "");
						}
						fo.flush();
					} finally {
						fo.close();
						input.close();
					}
					// The installer opens only when the archive has this app's package name and
					// the same signatures as the installed app. Otherwise the file is deleted and
					// failure is reported.
					if (isSameSignedPackage(context, file)) {
						handler.sendEmptyMessage(3);
					} else {
						file.delete();
						handler.sendEmptyMessage(4);
					}
					Log.e("正在版本更新", "下载APK完成");
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
				super.run();
			}
		}.start();
	}
	// Compares the signature arrays with Arrays.equals, so order and count must match. An
	// unreadable archive, a different package name or missing signatures all yield false.
	private boolean isSameSignedPackage(Context context, File apk) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
				PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_SIGNATURES);
			return installed.signatures != null
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	@SuppressLint("ShowToast")
	public void createDialog(final Context context) {
		updateBuilder = new AlertDialog.Builder(context);
		updateBuilder.setMessage("发现新版本是否更新");
		View updateView = LayoutInflater.from(context).inflate(R.layout.updateversionmsg, null);
		TextView infoText = (TextView) updateView.findViewById(R.id.versionTextInfo);
		infoText.setText(info);
		updateBuilder.setView(updateView);
		updateBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		updateBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				download(url, context);
			}
		});
		updateBuilder.setCancelable(false);
		updateBuilder.show();
	}
}
