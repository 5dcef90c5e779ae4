/*
 * Builds a color-matrix filter that paints every pixel's RGB with one fixed color and keeps its
 * alpha.
 */
package com.cyvato.huairouapp.mydialog;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrixColorFilter;

public class ColorUtils {
	/**
	 * 颜色叠加
	 * 
	 * @param color
	 *            设定的颜色
	 */
	public static ColorFilter getColorFilter(int color) {
		// For a red byte of 0x80, 0x800000 / 0xffff gives 128.
		int R = (color & 0xff0000) / 0xffff;
		int G = (color & 0xff00) / 0xff;
		int B = color & 0xff;
		float[] mat = new float[] { 0, 0, 0, 0, R, 0, 0, 0, 0, G, 0, 0, 0, 0,
				B, 0, 0, 0, 1, 0 };
		return new ColorMatrixColorFilter(mat);
	}
}
