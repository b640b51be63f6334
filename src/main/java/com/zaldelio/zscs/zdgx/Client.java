/*
 * A plain holder for a version number, its content text and a URL, each with a getter and setter;
 * nothing here checks or parses them.
 */
package com.zaldelio.zscs.zdgx;

/**
 * The newest app version the server offers.
 */
public class Client {
	private int version;
	private String content;
	private String URL;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String URL) {
		this.URL = URL;
	}
}
