/*
 * Plain holder for one spinner entry, a display name and its pcode, both null until set.
 */
package com.cyvato.huairouapp.streetdb;

/**
 * 下拉框的一项: 名称和编码(GUID)
 */
public class MyListItem {

	private String name;
	private String pcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPcode() {
		return pcode;
	}

	public void setPcode(String pcode) {
		this.pcode = pcode;
	}
}
