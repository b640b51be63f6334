package com.zaldelio.zscs.entity;

import java.io.Serializable;

/**
 * A coupon of the user: usable from money on, worth cmoney; type 1 money off, 2 discount; state 1 usable.
 */
public class Coupons implements Serializable {
	private String money;
	private String cmoney;
	private String type;
	private String state;
	private String id;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getCmoney() {
		return cmoney;
	}

	public void setCmoney(String cmoney) {
		this.cmoney = cmoney;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
