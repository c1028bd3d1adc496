/*
 * Forwards logout to an optional MirageLogoutHandler with the principal as a MirageUser. It does
 * so only when a handler is set, the request had an authentication, and its principal has that
 * type. In every other case it does nothing.
 */
package com.welvedex.mirage.web.security;

import com.welvedex.mirage.domain.MirageUser;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.logout.LogoutHandler;

public class MirageDefaultLogoutHandler implements LogoutHandler {

	private MirageLogoutHandler logoutHandler;

	@Override
	public void logout(HttpServletRequest request, HttpServletResponse response, Authentication authentication) {
		if (logoutHandler != null && authentication != null) {
			Object principal = authentication.getPrincipal();
			if (principal != null && principal instanceof MirageUser) {
				logoutHandler.logout(request, response, (MirageUser) principal);
			}
		}
	}

	public MirageLogoutHandler getLogoutHandler() {
		return logoutHandler;
	}

	public void setLogoutHandler(MirageLogoutHandler logoutHandler) {
		this.logoutHandler = logoutHandler;
	}

}
