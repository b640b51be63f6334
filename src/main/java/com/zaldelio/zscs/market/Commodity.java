/*
 * Serializable record for one product: store, name, spec, picture, prices, sale window, stock,
 * sales and flag fields, all strings except the int dalei_id. Callers fill it through the
 * 18-argument constructor or the no-arg constructor plus setters, and read it through matching
 * getters. Nothing here parses or checks values, so they reach callers exactly as set, possibly
 * null.
 */
package com.zaldelio.zscs.market;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure; adding,
 * removing or retyping a field makes earlier serialized instances unreadable.
 */
public class Commodity implements Serializable{
	/**
	 * The only numeric field; it reads 0 when the no-arg constructor is used and setDalei_id is
	 * never called.
	 */
	private int dalei_id;
 	private String id;
 	private String store_id;
 	private String goods_name;
 	private String spec;//规格
 	private String pic;
 	/**
 	 * Prices are text, so arithmetic or ordering needs parsing first; compared as strings, "9.5"
 	 * sorts after "10".
 	 */
 	private String old_price;//原价
 	private String close_time;//下架时间
 	/**
 	 * Flag meanings are not defined in this class; callers compare the strings as text.
 	 */
 	private String is_discount;
 	private String state;//状态
 	private String stock;
 	private String open_time;
 	private String price;//现价
 	private String limit_num;
 	private String sales;//销量
 	private String is_hot;//热销
 	private String is_propose;//达人推荐
 	private String is_offer;//特价
 	
 	
 	
	/**
	 * Takes 18 values in field-declaration order; since the 17 after dalei_id are all Strings,
	 * swapping two, such as price and old_price, still compiles and stores them in the wrong
	 * fields.
	 */
	public Commodity(int dalei_id, String id, String store_id,
			String goods_name, String spec, String pic, String old_price,
			String close_time, String is_discount, String state, String stock,
			String open_time, String price, String limit_num, String sales,
			String is_hot, String is_propose, String is_offer) {
		super();
		this.dalei_id = dalei_id;
		this.id = id;
		this.store_id = store_id;
		this.goods_name = goods_name;
		this.spec = spec;
		this.pic = pic;
		this.old_price = old_price;
		this.close_time = close_time;
		this.is_discount = is_discount;
		this.state = state;
		this.stock = stock;
		this.open_time = open_time;
		this.price = price;
		this.limit_num = limit_num;
		this.sales = sales;
		this.is_hot = is_hot;
		this.is_propose = is_propose;
		this.is_offer = is_offer;
	}
	
	/**
	 * Leaves every String field null and dalei_id 0 until setters run.
	 */
	public Commodity() {
		super();
	}
	
	
	public int getDalei_id() {
		return dalei_id;
	}
	public void setDalei_id(int dalei_id) {
		this.dalei_id = dalei_id;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStore_id() {
		return store_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getSpec() {
		return spec;
	}
	public void setSpec(String spec) {
		this.spec = spec;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getOld_price() {
		return old_price;
	}
	public void setOld_price(String old_price) {
		this.old_price = old_price;
	}
	public String getClose_time() {
		return close_time;
	}
	public void setClose_time(String close_time) {
		this.close_time = close_time;
	}
	public String getIs_discount() {
		return is_discount;
	}
	public void setIs_discount(String is_discount) {
		this.is_discount = is_discount;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getStock() {
		return stock;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public String getOpen_time() {
		return open_time;
	}
	public void setOpen_time(String open_time) {
		this.open_time = open_time;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getLimit_num() {
		return limit_num;
	}
	public void setLimit_num(String limit_num) {
		this.limit_num = limit_num;
	}
	public String getSales() {
		return sales;
	}
	public void setSales(String sales) {
		this.sales = sales;
	}
	public String getIs_hot() {
		return is_hot;
	}
	public void setIs_hot(String is_hot) {
		this.is_hot = is_hot;
	}
	public String getIs_propose() {
		return is_propose;
	}
	public void setIs_propose(String is_propose) {
		this.is_propose = is_propose;
	}
	public String getIs_offer() {
		return is_offer;
	}
	public void setIs_offer(String is_offer) {
		this.is_offer = is_offer;
	}
 	

}
