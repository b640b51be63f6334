package com.zaldelio.dingwei;

/**
 * A store near the user with its distance in km.
 */
public class Storexy {
	private Store store;
	private String distance;

	public Store getStore() {
		return store;
	}

	public void setStore(Store store) {
		this.store = store;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
