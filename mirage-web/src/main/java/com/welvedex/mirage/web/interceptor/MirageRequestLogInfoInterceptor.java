/*
 * Logs each request's method, URI and parameters at info level before handling, and always lets
 * handling continue.
 */
package com.welvedex.mirage.web.interceptor;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;

public class MirageRequestLogInfoInterceptor extends MirageInterceptor {

	// 记录请求方法、路径与参数
	@Override
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler)
			throws Exception {
		StringBuilder parameters = new StringBuilder();
		// Each parameter adds " name=v1,v2", so GET /users with size=1 logs "GET /users size=1",
		// because the URI leaves out the query string.
		for (Map.Entry<String, String[]> parameter : request.getParameterMap().entrySet())
			parameters.append(" ").append(parameter.getKey()).append("=")
					.append(StringUtils.join(parameter.getValue(), ","));
		logger.info(request.getMethod() + " " + request.getRequestURI() + parameters);
		return true;
	}

}
