/*
 * Horizontal strip of text tabs, added one at a time with addItem. The view tracks a single
 * selected index, swaps backgrounds when another tab is clicked, and then reports the new and old
 * indexes to the listener.
 */
package com.cyvato.huairouapp.animtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvato.huairouapp.R;

/**
 * 横向标签栏：第一个标签开始时选中，点另一个标签时通知监听器。
 */
public class AnimTabsView extends LinearLayout {

	public interface IAnimTabsItemViewChangeListener {
		/** newIndex: 新选中的标签；oldIndex: 之前选中的标签 */
		void onChange(AnimTabsView view, int newIndex, int oldIndex);
	}

	private IAnimTabsItemViewChangeListener listener;
	/**
	 * Starts at 0, and after any click it always names an existing child.
	 */
	private int selected;

	public AnimTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.drawable.blk_menubtn_bg);
	}

	public void addItem(String title) {
		TextView item = (TextView) LayoutInflater.from(getContext()).inflate(
				R.layout.anim_tab_item, this, false);
		item.setText(title);
		// This is true only for the very first tab, because once any tab exists, selected is
		// always below the child count.
		if (getChildCount() == selected) {
			item.setBackgroundResource(R.drawable.blk_menubtn_prs);
		}
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int index = indexOfChild(v);
				if (index == selected) {
					return;
				}
				int old = selected;
				getChildAt(old).setBackgroundResource(0);
				v.setBackgroundResource(R.drawable.blk_menubtn_prs);
				selected = index;
				if (listener != null) {
					// Example: with tab 0 selected, tapping tab 2 clears tab 0, highlights tab 2,
					// then calls onChange(view, 2, 0).
					listener.onChange(AnimTabsView.this, index, old);
				}
			}
		});
		addView(item);
	}

	public void setOnAnimTabsItemViewChangeListener(
			IAnimTabsItemViewChangeListener listener) {
		this.listener = listener;
	}
}
