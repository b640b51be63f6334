/*
 * Plain holder for one store's details. Each method only reads or writes its own field, with no
 * parsing or checks.
 */
package com.zaldelio.dingwei;

/**
 * A store; state 1 is open for business, limit is the amount from which delivery is free.
 */
public class Store {
	private int storeid;
	private String name;
	/**
	 * Opening and closing times are kept as strings in whatever form they were set; nothing here
	 * parses them.
	 */
	private String open_time;
	private String close_time;
	private String phone;
	private String addr;
	private int state;
	private String city_name;
	/**
	 * The free-delivery amount is a string, like fare, so readers must parse it before comparing
	 * it with an order total.
	 */
	private String limit;
	private String fare;

	public int getStoreid() {
		return storeid;
	}

	public void setStoreid(int storeid) {
		this.storeid = storeid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOpen_time() {
		return open_time;
	}

	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}

	public String getClose_time() {
		return close_time;
	}

	public void setClose_time(String close_time) {
		this.close_time = close_time;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public String getFare() {
		return fare;
	}

	public void setFare(String fare) {
		this.fare = fare;
	}
}
