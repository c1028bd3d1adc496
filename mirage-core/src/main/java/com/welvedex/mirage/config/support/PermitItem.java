/*
 * Turns one permit string, either METHOD:path or a bare path, into an optional HTTP method and a
 * URL.
 */
package com.welvedex.mirage.config.support;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpMethod;

public class PermitItem {

	// 请求方法，为空时不限方法
	private HttpMethod method;
	// 请求路径
	private String url;

	public PermitItem(String permit) {
		String item = StringUtils.trim(permit);
		// Splits at the first colon, so "POST:/users" gives POST and "/users"; the prefix goes to
		// HttpMethod.valueOf as is, so it must be an exact method name such as POST.
		if (StringUtils.contains(item, ":")) {
			method = HttpMethod.valueOf(StringUtils.substringBefore(item, ":"));
			url = StringUtils.substringAfter(item, ":");
		} else {
			url = item;
		}
	}

	public HttpMethod getMethod() {
		return method;
	}

	public String getUrl() {
		return url;
	}

}
