/*
 * Turns the parameter map into an application/x-www-form-urlencoded string and hands it to
 * HttpUtil.request: after the URL for GET, or as the body for POST. Both methods return whatever
 * request returns, which is the body text, or null on failure.
 */
package com.zaldelio.zscs.common;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends the parameter map to url, as a query string (GET) or a form body (POST).
 */
public class HttpGetJsonData {
	private Map<String, String> mParams;
	private String mUrl;

	public HttpGetJsonData(Context context, Map<String, String> params, String url) {
		mParams = params;
		mUrl = url;
	}

	public String mHttpGetData() {
		String query = encode();
		if (query.length() == 0) {
			// An empty or null map leaves the URL unchanged, with no trailing "?".
			return HttpUtil.request(mUrl, null);
		}
		// An existing query is extended with "&". For example, "a?x=1" with {y=2} gives
		// "a?x=1&y=2".
		return HttpUtil.request(mUrl + (mUrl.contains("?") ? "&" : "?") + query, null);
	}

	public String mHttpPostData() {
		return HttpUtil.request(mUrl, encode());
	}

	private String encode() {
		StringBuilder sb = new StringBuilder();
		if (mParams != null) {
			try {
				for (Map.Entry<String, String> e : mParams.entrySet()) {
					if (sb.length() > 0) {
						sb.append('&');
					}
					// Pairs follow the map's iteration order. A null value becomes "key=", and
					// URLEncoder turns spaces into "+".
					sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
							.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}
}
