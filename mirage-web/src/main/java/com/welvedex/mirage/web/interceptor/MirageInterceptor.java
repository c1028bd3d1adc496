/*
 * Base for Mirage interceptors; it gives each subclass a logger named after its own class.
 */
package com.welvedex.mirage.web.interceptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

public class MirageInterceptor extends HandlerInterceptorAdapter {

	protected Logger logger = LoggerFactory.getLogger(getClass());

}
