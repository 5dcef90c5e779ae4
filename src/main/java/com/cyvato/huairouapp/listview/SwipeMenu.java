package com.cyvato.huairouapp.listview;

/**
 * 滑动菜单 (SwipeMenuCreator.create 的参数)
 */
public class SwipeMenu {
}
