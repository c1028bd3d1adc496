/*
 * Hook called during logout with the logged-in user; it is reached only when the principal is a
 * MirageUser.
 */
package com.welvedex.mirage.web.security;

import com.welvedex.mirage.domain.MirageUser;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface MirageLogoutHandler {
	void logout(HttpServletRequest request, HttpServletResponse response, MirageUser user);
}
