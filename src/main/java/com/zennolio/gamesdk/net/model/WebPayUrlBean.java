/*
 * Holds four Strings, data, ymStr, htmStr and oi, next to BaseData's fields. Unlike in NoticeBean
 * and PayRecordBean, data here is a single String and not a list, and each field stays null until
 * it is set.
 */
package com.zennolio.gamesdk.net.model;

/**
 * <p>
 * Title: WebPayUrlBean
 * </p>
 * <p>
 * Description: 微信支付，  提交订单结果
 * </p>
 */
public class WebPayUrlBean extends BaseData {

	public String data;
	public String ymStr;
	public String htmStr;
	public String oi;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getYmStr() {
		return ymStr;
	}

	public void setYmStr(String ymStr) {
		this.ymStr = ymStr;
	}

	public String getHtmStr() {
		return htmStr;
	}

	public void setHtmStr(String htmStr) {
		this.htmStr = htmStr;
	}

	public String getOi() {
		return oi;
	}

	public void setOi(String oi) {
		this.oi = oi;
	}
}
