/*
 * Holds one user's profile as strings: id, name, sex, photo, role, supplying unit, longitude and
 * latitude. It is built either from a JSON object, which fills only the id, or from all eight
 * values at once. Getters and setters then read and change each field, and toString prints them
 * all.
 */
package com.cyvato.huairouapp.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class UserBean implements Serializable {

	/**
	 * Reads only the "guid" key into uId, and every other field stays null. optString returns a
	 * default instead of throwing when the key is missing, but a null argument throws
	 * NullPointerException.
	 */
	public UserBean(JSONObject optJsonObject) {

		
		uId = optJsonObject.optString("guid");

	}

	/**
	 * Arguments map one-to-one, in order, onto the fields; super() only runs Object's constructor.
	 */
	public UserBean(String uId, String uName, String uSex, String uPhoto,
			String uRole, String uVendor, String uLng, String uLat) {
		super();
		this.uId = uId;
		this.uName = uName;
		this.uSex = uSex;
		this.uPhoto = uPhoto;
		this.uRole = uRole;
		this.uVendor = uVendor;
		this.uLng = uLng;
		this.uLat = uLat;
	}

	private static final long serialVersionUID = 1;

	private String uId; // 用户ID

	private String uName; // 用户名称
	private String uSex; // 用户性别
	private String uPhoto; // 用户头像

	private String uRole; // 用户角色
	private String uVendor; // 用户供电单位

	/**
	 * Both coordinates are kept as strings, so callers must parse them before doing arithmetic.
	 */
	private String uLng;// 经度

	private String uLat;// 纬度

	public String getuId() {
		return uId;
	}

	public void setuId(String uId) {
		this.uId = uId;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getuSex() {
		return uSex;
	}

	public void setuSex(String uSex) {
		this.uSex = uSex;
	}

	public String getuPhoto() {
		return uPhoto;
	}

	public void setuPhoto(String uPhoto) {
		this.uPhoto = uPhoto;
	}

	public String getuRole() {
		return uRole;
	}

	public void setuRole(String uRole) {
		this.uRole = uRole;
	}

	public String getuVendor() {
		return uVendor;
	}

	public void setuVendor(String uVendor) {
		this.uVendor = uVendor;
	}

	public String getuLng() {
		return uLng;
	}

	public void setuLng(String uLng) {
		this.uLng = uLng;
	}

	public String getuLat() {
		return uLat;
	}

	public void setuLat(String uLat) {
		this.uLat = uLat;
	}

	@Override
	public String toString() {
		return "UserBean [uId=" + uId + ", uName=" + uName + ", uSex=" + uSex
				+ ", uPhoto=" + uPhoto + ", uRole=" + uRole + ", uVendor="
				+ uVendor + ", uLng=" + uLng + ", uLat=" + uLat + "]";
	}

}
