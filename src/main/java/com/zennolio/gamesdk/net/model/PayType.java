/*
 * Holds two String values, hb_pay_do and pay_do, next to BaseData's fields, and both stay null
 * until they are set.
 */
package com.zennolio.gamesdk.net.model;

/**
 * @description 支付接口返回实体类
 */
public class PayType extends BaseData {

	public String hb_pay_do;
	public String pay_do;

	public String getHb_pay_do() {
		return hb_pay_do;
	}

	public void setHb_pay_do(String hb_pay_do) {
		this.hb_pay_do = hb_pay_do;
	}

	public String getPay_do() {
		return pay_do;
	}

	public void setPay_do(String pay_do) {
		this.pay_do = pay_do;
	}
}
