/*
 * A single review as JsonUtil.Assess_data builds it: the reviewer's nickname, phone and photo, the
 * date and text, and the integer service and speed scores. It is Serializable so an Order can
 * carry it. The fields stay null, or 0 for the scores, until set.
 */
package com.zaldelio.zscs.home;

import java.io.Serializable;

/**
 * A review; service and speed are scores from 0 to 100.
 */
public class Assess implements Serializable {
	/**
	 * Read with getInt, so a non-integer score in the reply stops that parse.
	 */
	private int service;
	private int speed;
	private String content;
	private String nickname;
	private String phone;
	private String date;
	private String photo;

	public int getService() {
		return service;
	}

	public void setService(int service) {
		this.service = service;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}
}
