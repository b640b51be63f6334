package com.zaldelio.zscs.common;

import com.zaldelio.zscs.constant.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

public class HttpUtil {

	/**
	 * With the system property zscs.server set (e.g. http://127.0.0.1:8089), the scheme, host and
	 * port of url are replaced by it; otherwise url is returned as written.
	 */
	public static String serverUrl(String url) {
		String server = System.getProperty("zscs.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		int start = url.indexOf("://");
		int path = url.indexOf('/', start < 0 ? 0 : start + 3);
		return server + (path < 0 ? "" : url.substring(path));
	}

	/**
	 * Blocking GET; returns the body, or null on any failure.
	 */
	public static String getJsonStrFromNet(String url) {
		return request(url, null);
	}

	/**
	 * Percent-encodes the ASCII characters that a URI may not hold; escapes already there stay.
	 */
	private static String quote(String url) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c <= ' ' || c == 127 || "\"<>\\^`{|}".indexOf(c) >= 0
					|| c == '%' && !url.substring(i + 1).matches("(?s)[0-9A-Fa-f]{2}.*")) {
				sb.append(String.format("%%%02X", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * GET when body is null, else a form POST of body. Returns null on failure or a status other
	 * than 200.
	 */
	static String request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			// Characters that a URI may not hold (a typed store name, spaces too) are sent
			// percent-encoded.
			conn = (HttpURLConnection) new URL(URI.create(quote(serverUrl(url))).toASCIIString()).openConnection();
			conn.setConnectTimeout(Constant.CONNECTION_TIMEOUT);
			conn.setReadTimeout(Constant.CONNECTION_TIMEOUT);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream os = conn.getOutputStream();
				os.write(body.getBytes("UTF-8"));
				os.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			is.close();
			return bos.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
