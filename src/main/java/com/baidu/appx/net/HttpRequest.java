package com.baidu.appx.net;

import java.util.HashMap;

/**
 * What HttpConnection posts: the URL, the headers and the body (may be null).
 */
public final class HttpRequest {

	private final String url;

	private final HashMap<String, String> headers;

	private final byte[] body;

	public HttpRequest(String url, HashMap<String, String> headers, byte[] body) {
		this.url = url;
		this.headers = headers;
		this.body = body;
	}

	public String getUrl() {
		return url;
	}

	public HashMap<String, String> getHeaders() {
		return headers;
	}

	public byte[] getBody() {
		return body;
	}
}
