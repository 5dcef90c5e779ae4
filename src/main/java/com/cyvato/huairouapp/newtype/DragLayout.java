/*
 * Lets ViewDragHelper drag only the main child sideways, between 0 and range (60% of the width),
 * and settles it at one end on release. Each move updates mainLeft and reports the open fraction;
 * when motion stops, settled fires onOpen or onClose only if the state changed. onLayout reapplies
 * mainLeft so a relayout keeps the position.
 */
package com.cyvato.huairouapp.newtype;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 侧滑菜单布局：第一个子布局是左侧菜单，第二个是主界面。主界面向右拖开菜单。
 */
public class DragLayout extends FrameLayout {

	public interface DragListener {
		void onOpen();

		void onClose();

		/** percent: 0 菜单关闭 … 1 菜单打开 */
		void onDrag(float percent);
	}

	private ViewDragHelper dragHelper;
	private DragListener dragListener;
	private ViewGroup vg_left, vg_main;
	/** 主界面打开时向右移动的距离 */
	private int range;
	/** 主界面的左边：0 关闭，range 打开 */
	private int mainLeft;
	private boolean open;
	private float downX, downY;

	public DragLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
			@Override
			public boolean tryCaptureView(View child, int pointerId) {
				return child == vg_main;
			}

			@Override
			public int getViewHorizontalDragRange(View child) {
				return range;
			}

			@Override
			public int clampViewPositionHorizontal(View child, int left, int dx) {
				// For example, width 1000 gives range 600; a drag to 750 is held at 600, and one
				// to -20 at 0.
				return Math.max(0, Math.min(left, range));
			}

			@Override
			public void onViewPositionChanged(View changedView, int left,
					int top, int dx, int dy) {
				moved(left);
			}

			@Override
			public void onViewReleased(View releasedChild, float xvel, float yvel) {
				// 快速滑动看方向，否则停到较近的一端
				boolean toOpen = xvel > 0 || xvel == 0 && mainLeft > range / 2;
				// For example, with range 600 and a release at rest at 350, 350 > 300 so it opens;
				// any leftward fling closes.
				dragHelper.settleCapturedViewAt(toOpen ? range : 0, 0);
				invalidate();
			}

			@Override
			public void onViewDragStateChanged(int state) {
				if (state == ViewDragHelper.STATE_IDLE) {
					settled();
				}
			}
		});
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Relies on this child order in the XML; a child that is not a ViewGroup fails the cast.
		vg_left = (ViewGroup) getChildAt(0);
		vg_main = (ViewGroup) getChildAt(1);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Recomputed on every resize; before the first size change range is 0, and onDrag is not
		// reported.
		range = (int) (w * 0.6f);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// FrameLayout's layout puts the main view back at 0; shifting it by mainLeft keeps an open
		// menu open.
		vg_main.offsetLeftAndRight(mainLeft);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
				&& Math.abs(ev.getX() - downX) < Math.abs(ev.getY() - downY)) {
			// 竖直滑动留给主界面里的列表
			return false;
		}
		// A mostly vertical move returns before reaching this line; the down and every other event
		// go to the helper.
		return dragHelper.shouldInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		dragHelper.processTouchEvent(event);
		// Always true, so this view keeps receiving the rest of the gesture.
		return true;
	}

	@Override
	public void computeScroll() {
		// Advances the settle that settleCapturedViewAt started, one frame at a time.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private void moved(int left) {
		mainLeft = left;
		if (dragListener != null && range > 0) {
			dragListener.onDrag((float) left / range);
		}
	}

	private void settled() {
		// Compares with the last reported state, so repeated idle events do not fire the callbacks
		// again.
		if (open != mainLeft > 0) {
			open = mainLeft > 0;
			if (dragListener != null) {
				if (open) {
					dragListener.onOpen();
				} else {
					dragListener.onClose();
				}
			}
		}
	}

	/** 立即关闭菜单 */
	public void close() {
		dragHelper.abort();
		// Moves the main view back by its current left without animation, then updates the state
		// as a finished drag would.
		vg_main.offsetLeftAndRight(-vg_main.getLeft());
		moved(0);
		settled();
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public ViewGroup getVg_left() {
		return vg_left;
	}

	public ViewGroup getVg_main() {
		return vg_main;
	}
}
