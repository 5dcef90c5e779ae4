/*
 * Downloads and decodes an image over a blocking HTTP connection, returning null on any I/O error
 * or when the bytes do not decode.
 */
package com.cyvato.huairouapp.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	/**
	 * 通过HttpURLConnection下载图片, 失败时返回null (不要在主线程调用)
	 */
	public static Bitmap getImageByHttpURLConnrction(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			// The stream is closed in its own finally and the connection in the outer one, so both
			// are released whether decoding returns or throws.
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
