/*
 * A Gallery that does nothing extra until setImageActivity links it to ActivityMain. After that it
 * passes each selected position mod 3 to changePointView, and any touch clears the activity's
 * timeFlag and timeTasks.timeCondition.
 */
package com.cyvato.huairouapp.imageswitch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.cyvato.huairouapp.activity.ActivityMain;

/**
 * 首页广告图片画廊：选中项变化时更新小圆点，触摸时暂停自动切换（ActivityMain 的 1 秒线程恢复它）。
 */
@SuppressWarnings("deprecation")
public class GuideGallery extends Gallery {

	private ActivityMain activity;

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageActivity(ActivityMain activity) {
		this.activity = activity;
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Adapter positions run up to Integer.MAX_VALUE, so mod 3 maps them onto the three
				// dots, e.g. position 1000 gives dot 1.
				GuideGallery.this.activity.changePointView(position % 3);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before setImageActivity is called, touches go straight to Gallery.
		if (activity != null) {
			activity.timeFlag = false;
			activity.timeTasks.timeCondition = false;
		}
		return super.onTouchEvent(event);
	}
}
