/*
 * Holds a suggestion's content and date text. Unlike Order and its parts, it is not Serializable.
 */
package com.zaldelio.zscs.entity;

public class Suggest {
	private String content;
	private String date;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
