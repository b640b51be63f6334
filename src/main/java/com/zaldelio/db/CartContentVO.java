package com.zaldelio.db;

/**
 * A cart row: a product and how many of it.
 */
public class CartContentVO {
	private int shangpin_id;
	private int dalei_id;
	private int num;
	private String store_id;
	private String goods_name;
	private String spec;
	private String pic;
	private String old_price;
	private String close_time;
	private String is_discount;
	private String state;
	private String stock;
	private String open_time;
	private String price;
	private String limit_num;
	private String sales;
	private String is_hot;
	private String is_offer;
	private String is_propose;

	public int getShangpin_id() {
		return shangpin_id;
	}

	public void setShangpin_id(int shangpin_id) {
		this.shangpin_id = shangpin_id;
	}

	public int getDalei_id() {
		return dalei_id;
	}

	public void setDalei_id(int dalei_id) {
		this.dalei_id = dalei_id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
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

	public String getIs_offer() {
		return is_offer;
	}

	public void setIs_offer(String is_offer) {
		this.is_offer = is_offer;
	}

	public String getIs_propose() {
		return is_propose;
	}

	public void setIs_propose(String is_propose) {
		this.is_propose = is_propose;
	}
}
