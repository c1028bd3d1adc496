/*
 * Optional replacement for failure handling: when set, MirageDefaultAuthenticationFailureHandler
 * hands every failed login to it and skips its own handling.
 */
package com.welvedex.mirage.web.security;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.AuthenticationException;

public interface MirageAuthenticationFailureHandler {
	void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response, AuthenticationException exception) throws IOException, ServletException;
}
