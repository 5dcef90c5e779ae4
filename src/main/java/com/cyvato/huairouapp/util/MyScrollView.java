/*
 * A ScrollView that declares a callback interface for scroll distance and reaching the bottom; its
 * constructors pass straight through to ScrollView.
 */
package com.cyvato.huairouapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {

	public interface OnScrollListener {
		/**
		 * @param scrollY 滚动距离
		 * @param endPage 是否滚动到底部
		 */
		void onScroll(int scrollY, boolean endPage);
	}

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
