/*
 * Post-login request check; throwing turns a successful login into an AUTHENTICATION_FAIL reply.
 */
package com.welvedex.mirage.web.security;

import javax.servlet.http.HttpServletRequest;

public interface MirageAuthenticationRequestChecker {
	void check(HttpServletRequest request) throws MirageAuthenticationException;
}
