/*
 * Holds the entry links returned for the help screens: a notice URL, a points-exchange URL, a
 * feedback URL, plus the string k. The getters and setters just read and write these public
 * fields.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 问题反馈返回的内容
 * 
 *
 */
public class BBSUrl {
	/** 官方公告 表示如果有则显示入口 没有则不显示入口 **/
	public String notice_url;
	/** 积分兑换 表示如果有则显示入口 没有则不显示入口 **/
	public String exchange_url;
	/** 问题反馈 表示如果有则显示入口 没有则不显示入口 **/
	public String feedback_url;
	/** 客服QQ **/
	public String k;

	public String getExchange_url() {
		return exchange_url;
	}

	public String getFeedback_url() {
		return feedback_url;
	}

	public String getK() {
		return k;
	}

	public String getNotice_url() {
		return notice_url;
	}

	public void setExchange_url(String exchange_url) {
		this.exchange_url = exchange_url;
	}

	public void setFeedback_url(String feedback_url) {
		this.feedback_url = feedback_url;
	}

	public void setK(String k) {
		this.k = k;
	}

	public void setNotice_url(String notice_url) {
		this.notice_url = notice_url;
	}

	@Override
	public String toString() {
		// Prints only the three URL fields; k is left out of the output.
		return "BBSUrl [notice_url=" + notice_url + ", exchange_url=" + exchange_url + ", feedback_url=" + feedback_url + "]";
	}

}
