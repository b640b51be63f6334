/*
 * A holder of a user's id, phone, photo and sex as strings, with plain getters and setters. It
 * does no checks and is not Serializable.
 */
package com.zaldelio.zscs.my;

public class User {
	private String id;
	private String phone;
	private String photo;
	private String sex;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
