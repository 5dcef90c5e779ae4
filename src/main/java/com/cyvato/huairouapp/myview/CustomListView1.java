/*
 * Behaves exactly as ListView; its two constructors just forward to ListView, one for code and one
 * for XML inflation.
 */
package com.cyvato.huairouapp.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView1 extends ListView {

	public CustomListView1(Context context) {
		super(context);
	}

	public CustomListView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
