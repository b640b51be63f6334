/*
 * An order record whose amounts, times and state are all strings, with its goods lines, the
 * coupons applied and an optional review attached. It implements Serializable, so serializing it
 * walks every field: Detail, Coupon and Assess each implement Serializable, and the lists must be
 * serializable at runtime (ArrayList is). A field added with a type that is not serializable would
 * make writing an Order fail with NotSerializableException. phone, store_id and coupons have
 * setters only, so they are read back only through serialization. No field has an initializer, so
 * each one stays null until its setter runs.
 */
package com.zaldelio.zscs.entity;

import com.zaldelio.zscs.home.Assess;
import java.io.Serializable;
import java.util.List;

public class Order implements Serializable {
	private String price;
	private String order_time;
	private String order_no;
	private String phone;
	private String picking_price;
	private String picking_type;
	private String address;
	private String real_money;
	private String remark;
	private String state;
	private String store_id;
	private String user_name;
	private String user_phone;
	/**
	 * Null until setDetails is called. Callers of getDetails get the list itself, not a copy.
	 */
	private List<Detail> details;
	private List<Coupon> coupons;
	/**
	 * Null unless setmAssess is called.
	 */
	private Assess mAssess;

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrder_time() {
		return order_time;
	}

	public void setOrder_time(String order_time) {
		this.order_time = order_time;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPicking_price() {
		return picking_price;
	}

	public void setPicking_price(String picking_price) {
		this.picking_price = picking_price;
	}

	public String getPicking_type() {
		return picking_type;
	}

	public void setPicking_type(String picking_type) {
		this.picking_type = picking_type;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getReal_money() {
		return real_money;
	}

	public void setReal_money(String real_money) {
		this.real_money = real_money;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public String getUser_phone() {
		return user_phone;
	}

	public void setUser_phone(String user_phone) {
		this.user_phone = user_phone;
	}

	public List<Detail> getDetails() {
		return details;
	}

	public void setDetails(List<Detail> details) {
		this.details = details;
	}

	public void setCoupons(List<Coupon> coupons) {
		this.coupons = coupons;
	}

	public Assess getmAssess() {
		return mAssess;
	}

	public void setmAssess(Assess mAssess) {
		this.mAssess = mAssess;
	}
}
