/*
 * Holds a user's sessionid, uname, uid, bindPhone, fcm and adult flag next to BaseData's fields,
 * with plain getters and setters.
 */
package com.zennolio.gamesdk.net.model;

public class UserInfo extends BaseData {

	public String sessionid;
	public String uname;
	public String uid;
	/**
	 * bindPhone is an int here but a String in LoginReturn, so a value cannot be copied from one
	 * to the other without conversion.
	 */
	public int bindPhone;
	public String fcm;
	public int adult;// 是否成年人：1是，0否

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setBindPhone(int bindPhone) {
		this.bindPhone = bindPhone;
	}

	public void setFcm(String fcm) {
		this.fcm = fcm;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getUname() {
		return uname;
	}

	public String getUid() {
		return uid;
	}

	public int getBindPhone() {
		return bindPhone;
	}

	public String getFcm() {
		return fcm;
	}

	public int getAdult() {
		return adult;
	}

	public void setAdult(int adult) {
		this.adult = adult;
	}
}
