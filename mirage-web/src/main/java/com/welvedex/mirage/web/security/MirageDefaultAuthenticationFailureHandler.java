/*
 * Login failure handler. Bad credentials, service errors and MirageAuthenticationException get a
 * JSON AUTHENTICATION_FAIL body. Every other exception goes to the inherited exception-to-URL
 * mapping. When a MirageAuthenticationFailureHandler is set, it alone handles every failure and
 * none of this logic runs.
 */
package com.welvedex.mirage.web.security;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvedex.mirage.context.MirageErrorCode;
import com.welvedex.mirage.utils.MirageUtils;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.springframework.security.authentication.AuthenticationServiceException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.ExceptionMappingAuthenticationFailureHandler;

public class MirageDefaultAuthenticationFailureHandler extends ExceptionMappingAuthenticationFailureHandler {

	private ObjectMapper objectMapper = new ObjectMapper();

	private MirageAuthenticationFailureHandler failureHandler;

	@Override
	public void onAuthenticationFailure(HttpServletRequest request, HttpServletResponse response,
			AuthenticationException exception) throws IOException, ServletException {
		if (failureHandler == null) {
			String errorMessage = null;
			// Credential and service errors share one fixed text, so the reply does not say which
			// of the two occurred.
			if (exception instanceof BadCredentialsException || exception instanceof AuthenticationServiceException) {
				errorMessage = "用户名密码错误";
			} else if (exception instanceof MirageAuthenticationException) {
				errorMessage = exception.getMessage();
			}
			// A blank reason gives no JSON body and falls to the parent handler. This covers other
			// exception types and a MirageAuthenticationException whose message is null or blank.
			// No exception mappings are set in this class, so the parent's default failure
			// behaviour applies.
			if (StringUtils.isNotBlank(errorMessage)) {
				String errorCode = MirageErrorCode.AUTHENTICATION_FAIL;
				// The content type is set before getWriter is called so that the writer uses
				// UTF-8.
				response.setContentType("application/json;charset=UTF-8");
				// The text comes from looking up the AUTHENTICATION_FAIL message with the reason
				// as its only argument.
				objectMapper.writeValue(response.getWriter(),
						MirageUtils.buildFailResult(errorCode,
								MirageUtils.getMessage(errorCode, new Object[] { errorMessage })));
			} else {
				super.onAuthenticationFailure(request, response, exception);
			}
		} else {
			failureHandler.onAuthenticationFailure(request, response, exception);
		}

	}

	public MirageAuthenticationFailureHandler getFailureHandler() {
		return failureHandler;
	}

	public void setFailureHandler(MirageAuthenticationFailureHandler failureHandler) {
		this.failureHandler = failureHandler;
	}

}
