/*
 * One goods line of an order: id, name, picture, unit price and quantity, all kept as text as
 * received. It is Serializable so it serializes along with an Order's details list. goods_id has a
 * setter only.
 */
package com.zaldelio.zscs.entity;

import java.io.Serializable;

public class Detail implements Serializable {
	private String goods_id;
	private String goods_name;
	private String goods_pic;
	private String goods_price;
	private String goods_num;

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_pic() {
		return goods_pic;
	}

	public void setGoods_pic(String goods_pic) {
		this.goods_pic = goods_pic;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_num() {
		return goods_num;
	}

	public void setGoods_num(String goods_num) {
		this.goods_num = goods_num;
	}
}
