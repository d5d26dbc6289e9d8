/*
 * Carries the fields of an order-creation response for an Alipay payment, alongside the fields
 * inherited from BaseData. Every field, including amounts and timestamps, is kept as a String. The
 * getters and setters only read and write the public fields, with no validation or conversion, so
 * values can be set directly or through the accessors alike. A caller that needs a number must
 * parse it itself.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 支付宝信息
 * 
 *
 */
public class AlipayOrderResult extends BaseData {

	/** 订单ID **/
	public String orderid;
	/** 支付授权码 **/
	public String pri_k;
	/** 回调地址 **/
	public String notify_url;
	/** 商户PID **/
	public String partnerid;
	/** 收款支付宝账号 **/
	public String selleraccount;
	/** 授权令牌 **/
	public String token_id;
	/** 接口名称 **/
	public String services;
	/** 当前时间戳 **/
	public String timeStamp;
	/** 商品描述信息 **/
	public String body;
	/** 客户端IP **/
	public String mch_create_ip;
	/** 商户编号 **/
	public String mchId;
	/** 随机字符串 **/
	public String nonce_str;
	/** 订单金额 **/
	public String total_fee;

	public String getBody() {
		return body;
	}

	public String getMchId() {
		return mchId;
	}

	public String getMch_create_ip() {
		return mch_create_ip;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public String getNotify_url() {
		return notify_url;
	}

	public String getOrderid() {
		return orderid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPri_k() {
		return pri_k;
	}

	public String getSelleraccount() {
		return selleraccount;
	}

	public String getServices() {
		return services;
	}

	/**
	 * timeStamp is returned exactly as received; nothing here parses it or compares it against the
	 * current time.
	 */
	public String getTimeStamp() {
		return timeStamp;
	}

	public String getToken_id() {
		return token_id;
	}

	/**
	 * total_fee is handed back as raw text with no unit or format applied, so an empty or
	 * non-numeric string passes through unchanged.
	 */
	public String getTotal_fee() {
		return total_fee;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setMchId(String mchId) {
		this.mchId = mchId;
	}

	public void setMch_create_ip(String mch_create_ip) {
		this.mch_create_ip = mch_create_ip;
	}

	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}

	public void setPri_k(String pri_k) {
		this.pri_k = pri_k;
	}

	public void setSelleraccount(String selleraccount) {
		this.selleraccount = selleraccount;
	}

	public void setServices(String services) {
		this.services = services;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public void setToken_id(String token_id) {
		this.token_id = token_id;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	@Override
	public String toString() {
		// Prints all thirteen declared fields in declaration order, without the inherited BaseData
		// fields; a field that was never set shows as null.
		return "AlipayOrderResult [orderid=" + orderid + ", pri_k=" + pri_k + ", notify_url=" + notify_url + ", partnerid=" + partnerid +
				", selleraccount=" + selleraccount + ", token_id=" + token_id + ", services=" + services + ", timeStamp=" + timeStamp + "," +
				" body=" + body + ", mch_create_ip=" + mch_create_ip + ", mchId=" + mchId + ", nonce_str=" + nonce_str + ", total_fee=" + total_fee + "]";
	}

}
