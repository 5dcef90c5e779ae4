package com.cyvato.huairouapp.mydialog;

/**
 * 对话框出现的动画效果
 */
public enum Effectstype {
	/** 沿水平轴翻转出现 */
	Flipv
}
