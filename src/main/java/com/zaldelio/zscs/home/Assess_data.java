/*
 * A review page: the count from the reply and the parsed list, which stays null if parsing fails
 * first.
 */
package com.zaldelio.zscs.home;

import java.util.List;

public class Assess_data {
	private int count;
	private List<Assess> assessList;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<Assess> getAssessList() {
		return assessList;
	}

	public void setAssessList(List<Assess> assessList) {
		this.assessList = assessList;
	}
}
