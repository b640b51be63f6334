/*
 * Serializable pair of date strings, ssd_date and ssh_date, set together through the two-argument
 * constructor or separately through setters; values are stored as given, without parsing.
 */
package com.zaldelio.zscs.entity;

import java.io.Serializable;

public class LiShiJiLu implements Serializable{
	private String ssd_date;
	private String ssh_date;
	public LiShiJiLu(String ssd_date, String ssh_date) {
		super();
		this.ssd_date = ssd_date;
		this.ssh_date = ssh_date;
	}
	public LiShiJiLu() {
		super();
	}
	public String getSsd_date() {
		return ssd_date;
	}
	public void setSsd_date(String ssd_date) {
		this.ssd_date = ssd_date;
	}
	public String getSsh_date() {
		return ssh_date;
	}
	public void setSsh_date(String ssh_date) {
		this.ssh_date = ssh_date;
	}
	
}
