/*
 * Checks the JSON answers of MirageSecurityController for three states: a plain GET /login gives
 * error code 000005 with a please-log-in message, GET /login?logout=true gives exactly
 * {"result":"success"}, and GET /sessionTimeout gives code 000007.
 */
package com.welvedex.mirage;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import com.welvedex.mirage.test.MirageControllerTest;
import com.welvedex.mirage.web.controller.MirageSecurityController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.boot.test.SpringApplicationConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;

@RunWith(SpringJUnit4ClassRunner.class)
@SpringApplicationConfiguration(classes = WebTestApplication.class)
@WebAppConfiguration
public class MirageSecurityControllerTest extends MirageControllerTest {

	@Override
	protected Object getController() {
		// Supplies the controller under test to the MirageControllerTest base, whose mockMvc the
		// test uses.
		return new MirageSecurityController();
	}

	@Test
	public void answersLoginAndSessionStates() throws Exception {
		mockMvc.perform(get("/login")).andExpect(content().string(allOf(containsString("000005"), containsString("请先登录"))));
		// Here the whole body is compared, not a substring, so any extra field would fail the
		// test.
		mockMvc.perform(get("/login").param("logout", "true")).andExpect(content().string("{\"result\":\"success\"}"));
		mockMvc.perform(get("/sessionTimeout")).andExpect(content().string(containsString("000007")));
	}

}
