/*
 * Holds a verification-code reply with its own ret, sessionid and msg, since it does not extend
 * BaseData. It can be built empty or from all three values.
 */
package com.zennolio.gamesdk.net.model;

/**
 * <p>
 * Title: VerificationCodeModel
 * </p>
 * <p>
 * Description: 验证码返回数据model
 * </p>
 */
public class VerificationCodeModel {

	public int ret;
	public String sessionid;
	public String msg;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public VerificationCodeModel(int ret, String sessionid, String msg) {
		super();
		this.ret = ret;
		this.sessionid = sessionid;
		this.msg = msg;
	}

	public VerificationCodeModel() {
		super();
	}

	@Override
	public String toString() {
		// Prints all three fields, and a null sessionid or msg prints as null.
		return "VerificationCodeModel [ret=" + ret + ", sessionid=" + sessionid + ", msg=" + msg + "]";
	}
	
	

}
