package com.zaldelio.zscs.entity;

import java.io.Serializable;

/**
 * The coupon used on an order.
 */
public class Coupon implements Serializable {
	private String discount;
	private String money;
	private String price;
	private String type;

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
