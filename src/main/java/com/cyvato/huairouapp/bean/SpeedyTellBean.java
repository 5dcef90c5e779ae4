/*
 * Serializable name-and-number pair for a quick-dial contact. It is built empty and filled by
 * setters, or built with both values at once, and toString lists both.
 */
package com.cyvato.huairouapp.bean;

import java.io.Serializable;

/**
 * 快速拨号联系电话
 */
public class SpeedyTellBean implements Serializable {

	
	private static final long serialVersionUID = 1L;
	
	private String mSpeedyTellName;
	private String mSpeedyTellTel;
	
	/**
	 * Leaves both fields null until the setters run.
	 */
	public SpeedyTellBean(){
		
	}
	
	public SpeedyTellBean(String mSpeedyTellName, String mSpeedyTellTel) {
		
		this.mSpeedyTellName = mSpeedyTellName;
		this.mSpeedyTellTel = mSpeedyTellTel;
	}
	public String getmSpeedyTellName() {
		return mSpeedyTellName;
	}
	public void setmSpeedyTellName(String mSpeedyTellName) {
		this.mSpeedyTellName = mSpeedyTellName;
	}
	public String getmSpeedyTellTel() {
		return mSpeedyTellTel;
	}
	public void setmSpeedyTellTel(String mSpeedyTellTel) {
		this.mSpeedyTellTel = mSpeedyTellTel;
	}

	/**
	 * Unset fields print as null, e.g. a bean from the empty constructor gives SpeedyTellBean
	 * [mSpeedyTellName=null, mSpeedyTellTel=null].
	 */
	@Override
	public String toString() {
		return "SpeedyTellBean [mSpeedyTellName=" + mSpeedyTellName
				+ ", mSpeedyTellTel=" + mSpeedyTellTel + "]";
	}
	
	
	
}
