/*
 * Drives one user through registration, login, listing and logout over MockMvc with the Spring
 * Security filter chain in front, so each request meets the same access rules and redirects as a
 * real servlet request. The session from the login response carries the authenticated state into
 * the later calls.
 */
package com.welvedex;

import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.setup.MockMvcBuilders.webAppContextSetup;

import javax.servlet.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.SpringApplicationConfiguration;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.context.WebApplicationContext;

@RunWith(SpringJUnit4ClassRunner.class)
@SpringApplicationConfiguration(classes = ExampleApplication.class)
@WebAppConfiguration
public class ExampleApplicationTest {

	@Autowired
	private WebApplicationContext context;

	@Autowired
	private Filter springSecurityFilterChain;

	@Test
	public void registersLogsInListsAndLogsOut() throws Exception {
		// Without addFilters the security chain would be skipped, and neither the login redirect
		// nor the session-based login would happen.
		MockMvc mockMvc = webAppContextSetup(context).addFilters(springSecurityFilterChain).build();
		mockMvc.perform(post("/users").param("username", "alice").param("password", "secret"))
				.andExpect(content().string(containsString("success")));
		// No session is sent here, so the protected list is refused with a redirect to the login
		// page.
		mockMvc.perform(get("/users")).andExpect(redirectedUrl("http://localhost/login"));
		// getSession(false) returns the session the login request created, or null if it made
		// none; the later calls reuse it to stay logged in.
		MockHttpSession session = (MockHttpSession) mockMvc
				.perform(post("/login").param("username", "alice").param("password", "secret")).andReturn()
				.getRequest().getSession(false);
		mockMvc.perform(get("/users").param("size", "1").session(session))
				.andExpect(content().string(containsString("\"username\":\"alice\"")))
				.andExpect(content().string(containsString("\"size\":1")));
		mockMvc.perform(get("/logout").session(session)).andExpect(redirectedUrl("/login?logout=true"));
	}

}
