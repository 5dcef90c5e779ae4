/*
 * Acts as a plain ScrollView built from XML attributes; setHeader and setOnTurnListener store
 * nothing, so onTurn is never called from this class.
 */
package com.cyvato.huairouapp.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * act_pull_down's ScrollView, with the members that PulldownViewActivity calls.
 */
public class PullScrollView extends ScrollView {

	public interface OnTurnListener {
		void onTurn();
	}

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeader(View header) {
	}

	public void setOnTurnListener(OnTurnListener listener) {
	}
}
