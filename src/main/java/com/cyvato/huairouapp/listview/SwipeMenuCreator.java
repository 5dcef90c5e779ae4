package com.cyvato.huairouapp.listview;

/**
 * Settings of swipe menu additional items.
 */
public interface SwipeMenuCreator {
    /**
     * 自定义滑动菜单内容
     */
    void create(SwipeMenu menu);
}
