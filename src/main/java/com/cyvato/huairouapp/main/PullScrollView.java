package com.cyvato.huairouapp.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可下拉的ScrollView: 在顶部向下拉过头部(header)的高度后松手, 回调 OnTurnListener.onTurn()
 */
public class PullScrollView extends ScrollView {

	public interface OnTurnListener {
		void onTurn();
	}

	private View mHeader;
	private OnTurnListener mOnTurnListener;
	/** 在顶部按下时的y, 否则为-1 */
	private float mStartY = -1;

	public PullScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHeader(View header) {
		mHeader = header;
	}

	public void setOnTurnListener(OnTurnListener listener) {
		mOnTurnListener = listener;
	}

	// dispatchTouchEvent sees the whole gesture, also when a child takes the touch.
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = getScrollY() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (mStartY >= 0 && getScrollY() == 0 && mHeader != null && mOnTurnListener != null
					&& ev.getY() - mStartY > mHeader.getHeight()) {
				mOnTurnListener.onTurn();
			}
			mStartY = -1;
			break;
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
