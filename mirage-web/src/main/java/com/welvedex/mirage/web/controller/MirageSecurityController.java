/*
 * JSON endpoints that the security config uses as the login page, the logout success target and
 * the session error target.
 */
package com.welvedex.mirage.web.controller;

import com.welvedex.mirage.context.MirageErrorCode;
import com.welvedex.mirage.utils.MirageUtils;

import java.util.HashMap;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class MirageSecurityController {

	@RequestMapping(value = "/login", method = RequestMethod.GET)
	public Map<String, Object> login(@RequestParam(defaultValue = "false") Boolean logout) {
		// logout is true after a logout, because the security config redirects to
		// "/login?logout=true"; that case returns {"result":"success"}. A plain GET /login
		// defaults to false and reports that authentication is needed.
		if (logout) {
			Map<String, Object> success = new HashMap<>();
			success.put("result", "success");
			return success;
		} else {
			return MirageUtils.buildFailResult(MirageErrorCode.SERVICE_NEED_AUTH);
		}
	}

	@RequestMapping(value = "/sessionTimeout", method = RequestMethod.GET)
	public Map<String, Object> sessionTimeout() {
		// Both session-authentication errors and invalid sessions are redirected here.
		return MirageUtils.buildFailResult(MirageErrorCode.SESSION_TIME_OUT);
	}

}
