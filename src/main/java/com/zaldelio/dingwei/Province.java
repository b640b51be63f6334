package com.zaldelio.dingwei;

/**
 * A row of id and name: a province, city, district or goods category.
 */
public class Province {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
