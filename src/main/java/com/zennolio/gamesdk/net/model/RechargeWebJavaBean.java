/*
 * Holds a recharge reply: orderid, pay_url, token_id, agent_bill_id and agent_id, on top of the
 * ret and msg it inherits from BaseData. It can be filled field by field through the no-argument
 * constructor and the setters, or all at once through the seven-argument constructor.
 */
package com.zennolio.gamesdk.net.model;

/**
 * <p>
 * Title: RechargeWebJavaBean
 * </p>
 * <p>
 * Description: 充值返回实体类
 * </p>
 */

public class RechargeWebJavaBean extends BaseData {

	/** 用于统计数据 */
	public String orderid; // 用于统计

	public String pay_url; // 支付地址

	public String token_id;

	public String agent_bill_id;
	public String agent_id;

	public String getAgent_bill_id() {
		return agent_bill_id;
	}

	public void setAgent_bill_id(String agent_bill_id) {
		this.agent_bill_id = agent_bill_id;
	}

	public String getAgent_id() {
		return agent_id;
	}

	public void setAgent_id(String agent_id) {
		this.agent_id = agent_id;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getPay_url() {
		return pay_url;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	public String getToken_id() {
		return token_id;
	}

	public void setToken_id(String token_id) {
		this.token_id = token_id;
	}

	/**
	 * The arguments are positional and five of them are Strings, so mixing up orderid, pay_url,
	 * token_id, agent_bill_id and agent_id still compiles but stores wrong values. ret and msg go
	 * into the inherited fields after super() runs.
	 */
	public RechargeWebJavaBean(int ret, String msg, String orderid, String pay_url, String token_id,String agent_bill_id,String agent_id) {
		super();
		this.ret = ret;
		this.msg = msg;
		this.orderid = orderid;
		this.pay_url = pay_url;
		this.token_id = token_id;
		this.agent_bill_id=agent_bill_id;
		this.agent_id=agent_id;
	}

	public RechargeWebJavaBean() {
		super();
	}

	@Override
	public String toString() {
		// Prints the five fields of this class (not ret/msg). A field that is null prints as "null".
		return "RechargeWebJavaBean [ orderid=" + orderid + ", pay_url=" + pay_url + ", token_id=" + token_id + ", agent_bill_id=" + agent_bill_id + ", agent_id=" + agent_id + "]";
	}
}
