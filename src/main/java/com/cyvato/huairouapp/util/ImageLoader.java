/*
 * Loads bitmaps by URL through a soft-reference memory cache. A cache hit returns the bitmap at
 * once; on a miss a background thread fetches it and a per-call Handler delivers it, or a network
 * error toast, back on the caller's thread. On a miss the caller receives null and must wait for
 * ImageCallback.
 */
package com.cyvato.huairouapp.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("HandlerLeak")
public class ImageLoader {
	private final int REFRESH_IMAGE = 1;
	private final int NET_ERROR = 2;
	private Map<String, SoftReference<Bitmap>> mImageCache = null;
	private Context mContext = null;
	public ImageLoader(Context context) {
		mContext = context;
		mImageCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
	}
	public Bitmap loadImage(final String imageUrl, final ImageCallback imageCallback) {
		// An entry whose bitmap the garbage collector has already cleared yields null here and
		// falls through to a fresh download.
		if (mImageCache.containsKey(imageUrl)) {
			Bitmap result = mImageCache.get(imageUrl).get();
			if (result != null) {
				return result;
			}
		}
		// The Handler binds to the looper of the calling thread, so loadImage must run on a thread
		// that has a looper, typically the UI thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case REFRESH_IMAGE :
						imageCallback.imageCallback((Bitmap) msg.obj, imageUrl);
						break;
					case NET_ERROR :
						Toast.makeText(mContext, (String) msg.obj,
								Toast.LENGTH_SHORT).show();
						break;
					default :
						break;
				}
			}
		};
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (NetworkUtil.isNetworkAvailable(mContext)) {
					Bitmap bitmap = HttpUtil
							.getImageByHttpURLConnrction(imageUrl);
					mImageCache.put(imageUrl, new SoftReference<Bitmap>(bitmap));
					Message msg = handler.obtainMessage(REFRESH_IMAGE, bitmap);
					handler.sendMessage(msg);
				} else {
					Message msg = handler
							.obtainMessage(NET_ERROR, "网络不可用，请检查网络设置！");
					handler.sendMessage(msg);
				}
			}
		}).start();
		return null;
	}
	public interface ImageCallback {
		public void imageCallback(Bitmap imageBitmap, String imageUrl);
	}
}
