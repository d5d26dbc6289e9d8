/*
 * Holds a login reply as public fields with matching getters and setters, next to BaseData's
 * fields, plus a nested Sm_s that holds two int flags. Nothing here checks or converts values: an
 * unset String or array stays null and an unset int stays 0. Because the fields are public, code
 * can assign them directly and skip the setters.
 */
package com.zennolio.gamesdk.net.model;

public class LoginReturn extends BaseData {

	/**
	 * isNew, bps, bind_wechat, is_sm_pop and adult are plain ints, so a value that was never set
	 * reads as 0 and cannot be told apart from an explicit 0.
	 */
	public int isNew;
	public String sessionid;
	public String uname;
	public String uid;
	/**
	 * bindPhone, mobile, phone and new_mobile are four separate Strings, and nothing here copies
	 * one into another, so each must be set on its own.
	 */
	public String bindPhone;
	public String mobile;
	public String phone;
	public String fcm;
	public String p;
	public String platuserid;

	public int bps;

	public String new_mobile;
	public String sm_message;
	public int bind_wechat;
	public String next_step;
	/**
	 * The getter and setter pass this array by reference, so a change made through either side is
	 * seen by both.
	 */
	public String[] sm_buttons;
	public String true_name;
	public int is_sm_pop;
	public int adult;
	public String id_card;
	public Sm_s sm_s;

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	public void setFcm(String fcm) {
		this.fcm = fcm;
	}

	public void setP(String p) {
		this.p = p;
	}

	public void setPlatuserid(String platuserid) {
		this.platuserid = platuserid;
	}

	public int getIsNew() {
		return isNew;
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

	public String getBindPhone() {
		return bindPhone;
	}

	public String getFcm() {
		return fcm;
	}

	public String getP() {
		return p;
	}

	public String getPlatuserid() {
		return platuserid;
	}

	public int getBps() {
		return bps;
	}

	public void setBps(int bps) {
		this.bps = bps;
	}

	public String getNew_mobile() {
		return new_mobile;
	}

	public void setNew_mobile(String new_mobile) {
		this.new_mobile = new_mobile;
	}

	public String getSm_message() {
		return sm_message;
	}

	public void setSm_message(String sm_message) {
		this.sm_message = sm_message;
	}

	public int getBind_wechat() {
		return bind_wechat;
	}

	public void setBind_wechat(int bind_wechat) {
		this.bind_wechat = bind_wechat;
	}

	public String getNext_step() {
		return next_step;
	}

	public void setNext_step(String next_step) {
		this.next_step = next_step;
	}

	public String[] getSm_buttons() {
		return sm_buttons;
	}

	public void setSm_buttons(String[] sm_buttons) {
		this.sm_buttons = sm_buttons;
	}

	public String getTrue_name() {
		return true_name;
	}

	public void setTrue_name(String true_name) {
		this.true_name = true_name;
	}

	public int getIs_sm_pop() {
		return is_sm_pop;
	}

	public void setIs_sm_pop(int is_sm_pop) {
		this.is_sm_pop = is_sm_pop;
	}

	public int getAdult() {
		return adult;
	}

	public void setAdult(int adult) {
		this.adult = adult;
	}

	public String getId_card() {
		return id_card;
	}

	public void setId_card(String id_card) {
		this.id_card = id_card;
	}

	public Sm_s getSm_s() {
		return sm_s;
	}

	public void setSm_s(Sm_s sm_s) {
		this.sm_s = sm_s;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Static nested, so it can be built without a LoginReturn, and both of its flags default to 0.
	 */
	public static class Sm_s {
		public int login;
		public int ys_0001;

		public int getLogin() {
			return login;
		}

		public void setLogin(int login) {
			this.login = login;
		}

		public int getYs_0001() {
			return ys_0001;
		}

		public void setYs_0001(int ys_0001) {
			this.ys_0001 = ys_0001;
		}
	}

	@Override
	public String toString() {
		// Prints only isNew, sessionid, uname, uid, bindPhone, fcm, p, platuserid and sm_s.
		// Because Sm_s has no toString, sm_s prints with Object's toString and its flag values
		// never show; a null sm_s prints as null.
		return "LoginReturn{" + "isNew=" + isNew + ", sessionid='" + sessionid + '\'' + ", uname='" + uname + '\'' + ", uid='" + uid + '\''
				+ ", bindPhone='" + bindPhone + '\'' + ", fcm='" + fcm + '\'' + ", p='" + p + '\'' + ", platuserid='" + platuserid + '\''
				+ ", sm_s=" + sm_s + '}';
	}
}
