/*
 * Login success handler that always answers with JSON and never with the inherited redirect. Up to
 * three steps run in order, stopping at the first that yields a map. First comes the optional
 * request checker, then the optional custom success handler, then a default map with the user id
 * and "success". writeResponse then serialises whichever map results as the body.
 */
package com.welvedex.mirage.web.security;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvedex.mirage.context.MirageErrorCode;
import com.welvedex.mirage.context.MirageException;
import com.welvedex.mirage.domain.MirageUser;
import com.welvedex.mirage.utils.MirageUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.web.authentication.SavedRequestAwareAuthenticationSuccessHandler;

public class MirageDefaultAuthenticationSuccessHandler extends SavedRequestAwareAuthenticationSuccessHandler {
	private ObjectMapper objectMapper = new ObjectMapper();

	private MirageAuthenticationRequestChecker requestChecker;

	private MirageAuthenticationSuccessHandler successHandler;

	@Override
	public void onAuthenticationSuccess(HttpServletRequest request, HttpServletResponse response,
			Authentication authentication) throws ServletException, IOException {
		// The principal must be a MirageUser. The cast happens before any check, so any other
		// principal type fails here.
		MirageUser user = (MirageUser) authentication.getPrincipal();
		Map<String, Object> result = checkRequest(request);
		// A null result means the check passed. A failure map skips the later steps, so the custom
		// handler never runs for a rejected request.
		if (result == null) {
			result = customSuccessHandle(request, response, authentication);
		}
		// The custom handler returns nothing, so after it returns normally the default success map
		// is always used.
		if (result == null) {
			result = buildAuthenticationSuccessResponse(user);
		}
		writeResponse(response, result);
	}

	/**
	 * Subclasses can call this but cannot override it. The content type is set before the writer
	 * is fetched so the UTF-8 charset applies.
	 */
	protected final void writeResponse(HttpServletResponse response, Map<String, Object> result)
			throws IOException, JsonGenerationException, JsonMappingException {
		response.setContentType("application/json;charset=UTF-8");
		objectMapper.writeValue(response.getWriter(), result);
	}

	private Map<String, Object> customSuccessHandle(HttpServletRequest request, HttpServletResponse response,
			Authentication authentication) {
		Map<String, Object> result = null;
		if (successHandler != null) {
			try {
				// MirageAuthenticationException is caught first. It becomes AUTHENTICATION_FAIL
				// with its message as the argument. A MirageException keeps its own code. Any
				// other exception leaves this method.
				successHandler.onAuthenticationSuccess(request, response, (MirageUser) authentication.getPrincipal());
			} catch (MirageAuthenticationException e) {
				result = MirageUtils.buildFailResult(MirageErrorCode.AUTHENTICATION_FAIL,
						MirageUtils.getMessage(MirageErrorCode.AUTHENTICATION_FAIL, new Object[] { e.getMessage() }));
			} catch (MirageException e) {
				result = MirageUtils.buildFailResult(e);
			}
		}
		return result;
	}

	/**
	 * With no checker set, this always returns null and the login continues to the next step.
	 */
	private Map<String, Object> checkRequest(HttpServletRequest request) {
		Map<String, Object> result = null;
		if (requestChecker != null) {
			try {
				requestChecker.check(request);
			} catch (MirageAuthenticationException e) {
				result = MirageUtils.buildFailResult(MirageErrorCode.AUTHENTICATION_FAIL,
						MirageUtils.getMessage(MirageErrorCode.AUTHENTICATION_FAIL, new Object[] { e.getMessage() }));
			}
		}
		return result;
	}

	/**
	 * The map has exactly two entries, for example {"id": 42, "result": "success"}.
	 */
	private Map<String, Object> buildAuthenticationSuccessResponse(MirageUser user) {
		Map<String, Object> result = new HashMap<String, Object>();
		result.put("id", user.getId());
		result.put("result", "success");
		return result;
	}

	public MirageAuthenticationRequestChecker getRequestChecker() {
		return requestChecker;
	}

	public void setRequestChecker(MirageAuthenticationRequestChecker requestChecker) {
		this.requestChecker = requestChecker;
	}

	public MirageAuthenticationSuccessHandler getSuccessHandler() {
		return successHandler;
	}

	public void setSuccessHandler(MirageAuthenticationSuccessHandler successHandler) {
		this.successHandler = successHandler;
	}
}
