/*
 * A Serializable holder of a coupon's discount, money, price and type as strings. It travels
 * inside Order and has setters only.
 */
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

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setType(String type) {
		this.type = type;
	}
}
