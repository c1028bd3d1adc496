/*
 * Authentication failure that carries only a message; the default handlers put that message into
 * an AUTHENTICATION_FAIL reply.
 */
package com.welvedex.mirage.web.security;

import org.springframework.security.core.AuthenticationException;

public class MirageAuthenticationException extends AuthenticationException {

	private static final long serialVersionUID = -8627121477010072242L;

	public MirageAuthenticationException(String msg) {
		super(msg);
	}

}
