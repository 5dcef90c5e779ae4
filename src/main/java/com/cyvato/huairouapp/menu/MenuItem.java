/*
 * An unchangeable id and title pair, created by PopupMenu.add and handed back to its listener.
 */
package com.cyvato.huairouapp.menu;

/**
 * PopupMenu 的一项: id 和标题
 */
public class MenuItem {

	private int mItemId;
	private String mTitle;

	public MenuItem(int itemId, String title) {
		mItemId = itemId;
		mTitle = title;
	}

	public int getItemId() {
		return mItemId;
	}

	public String getTitle() {
		return mTitle;
	}
}
