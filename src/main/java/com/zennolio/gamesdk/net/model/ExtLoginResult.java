/*
 * Holds an extended login response on top of BaseData. It carries the account username, two user
 * IDs and a username returned by the login service, a token, an extension string and two int
 * flags. The accessors only read and write the public fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 扩展登录独有模型
 * 
 *
 */
public class ExtLoginResult extends BaseData {
	/** 原互娱游戏账号 **/
	public String username;
	/** 那边登录接口返回的用户唯一ID **/
	public String userID;
	/** AA那边登录接口返回的用户唯一ID **/
	public String thirdUserID;
	/** AA那边登录接口返回的账号 **/
	public String thirdUsername;
	public String token;
	public String extension;
	/**
	 * bindPhone and adult are ints defaulting to 0, so an unset flag reads the same as a 0 sent by
	 * the server.
	 */
	public int bindPhone;
	public int adult;

	public int getAdult() {
		return adult;
	}

	public int getBindPhone() {
		return bindPhone;
	}

	public String getExtension() {
		return extension;
	}

	public String getThirdUserID() {
		return thirdUserID;
	}

	public String getThirdUsername() {
		return thirdUsername;
	}

	public String getToken() {
		return token;
	}

	public String getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public void setAdult(int adult) {
		this.adult = adult;
	}

	public void setBindPhone(int bindPhone) {
		this.bindPhone = bindPhone;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public void setThirdUserID(String thirdUserID) {
		this.thirdUserID = thirdUserID;
	}

	public void setThirdUsername(String thirdUsername) {
		this.thirdUsername = thirdUsername;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	@Override
	public String toString() {
		// Prints all eight declared fields in declaration order, without the BaseData fields.
		return "ExtLoginResult{" +
				"username='" + username + '\'' +
				", userID='" + userID + '\'' +
				", thirdUserID='" + thirdUserID + '\'' +
				", thirdUsername='" + thirdUsername + '\'' +
				", token='" + token + '\'' +
				", extension='" + extension + '\'' +
				", bindPhone=" + bindPhone +
				", adult=" + adult +
				'}';
	}
}
