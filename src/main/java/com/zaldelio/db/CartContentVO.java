package com.zaldelio.db;

import com.zaldelio.zscs.market.Commodity;

/**
 * A cart row: a product, its id as a number, and how many of it.
 */
public class CartContentVO extends Commodity {
	private int shangpin_id;
	private int num;

	public int getShangpin_id() {
		return shangpin_id;
	}

	public void setShangpin_id(int shangpin_id) {
		this.shangpin_id = shangpin_id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
