/*
 * Hook run after a successful login; if it throws a MirageException or
 * MirageAuthenticationException, a failure reply replaces the success reply.
 */
package com.welvedex.mirage.web.security;

import com.welvedex.mirage.domain.MirageUser;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface MirageAuthenticationSuccessHandler {
	void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response, MirageUser user);
}
