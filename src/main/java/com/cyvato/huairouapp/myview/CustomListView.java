/*
 * A ListView subclass that adds nothing; both constructors only pass their arguments on, the
 * second for inflation from XML.
 */
package com.cyvato.huairouapp.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
