/*
 * Tests the test application end to end through MockMvc with the security filter chain added. It
 * covers registering users over /users, logging in and out, URLs open without login, and request
 * logging. It also checks that validation and uniqueness errors are answered as JSON with an
 * errorCode, and that page parameters bind to both Pageable and PageRequest. The helpers at the
 * bottom build the form posts and the error matcher that the tests share.
 */
package com.welvedex.mirage;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.setup.MockMvcBuilders.webAppContextSetup;

import javax.servlet.Filter;

import org.hamcrest.Matcher;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.OutputCapture;
import org.springframework.boot.test.SpringApplicationConfiguration;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.context.WebApplicationContext;

@RunWith(SpringJUnit4ClassRunner.class)
@SpringApplicationConfiguration(classes = WebTestApplication.class)
@WebAppConfiguration
public class MirageWebTest {

	/**
	 * Collects console output during each test so the request log line can be searched for.
	 */
	@Rule
	public OutputCapture output = new OutputCapture();

	@Autowired
	private WebApplicationContext context;

	@Autowired
	private Filter springSecurityFilterChain;

	private MockMvc mockMvc;

	@Before
	public void setup() {
		// Rebuilt before each test; the filter chain must be added for login handling and the
		// redirects to apply.
		mockMvc = webAppContextSetup(context).addFilters(springSecurityFilterChain).build();
	}

	@Test
	public void logsInAndOut() throws Exception {
		String id = registeredId("alice");
		// A caller that is not logged in is redirected from a protected URL to the absolute login
		// URL rather than answered.
		mockMvc.perform(get("/private")).andExpect(redirectedUrl("http://localhost/login"));
		login("alice", "wrong").andExpect(fail("000006", "用户名密码错误"));
		// With the right password, the body carries the id registered above and "success"; the
		// session is kept for the logout.
		MockHttpSession session = (MockHttpSession) login("alice", "secret")
				.andExpect(content().string(allOf(containsString("\"id\":" + id), containsString("success"))))
				.andReturn().getRequest().getSession(false);
		mockMvc.perform(get("/logout").session(session)).andExpect(redirectedUrl("/login?logout=true"));
		// The logout redirect alone would not show that the session was ended, hence this check.
		assertTrue(session.isInvalid());
	}

	@Test
	public void permitsListedUrlsAndLogsRequests() throws Exception {
		mockMvc.perform(get("/public/hello").param("name", "mirage")).andExpect(content().string("hello"));
		mockMvc.perform(get("/open/hello")).andExpect(content().string("hello"));
		// Only GET is expected to pass unauthenticated under /open; a POST to the same path is
		// sent to login.
		mockMvc.perform(post("/open/hello")).andExpect(redirectedUrl("http://localhost/login"));
		assertThat(output.toString(), containsString("GET /public/hello name=mirage"));
	}

	@Test
	public void answersErrorsAsJson() throws Exception {
		// A blank name gives 000004, and the duplicate gives 000002 with the alias from User's
		// unique constraint. The two update failures are expected to come from User's field
		// constraints, since the update handler validates nothing itself; the 25-character name
		// exceeds the limit of 20.
		register(" ", "secret").andExpect(fail("000004", "用户名不能为空"));
		String id = registeredId("bob");
		register("bob", "other").andExpect(fail("000002", "用户名已存在"));
		update(id, "a name longer than twenty", "secret").andExpect(fail("100001", "用户名过长"));
		update(id, "bob", "").andExpect(fail("000000", "密码不能为空"));
	}

	@Test
	public void resolvesPageableAndPageRequest() throws Exception {
		// page=2 and size=5 must reach both parameters, giving [2,5,2,5].
		mockMvc.perform(get("/public/pages").param("page", "2").param("size", "5"))
				.andExpect(content().string("[2,5,2,5]"));
	}

	private ResultActions register(String username, String password) throws Exception {
		return mockMvc.perform(post("/users").param("username", username).param("password", password));
	}

	private String registeredId(String username) throws Exception {
		// Keeps only the digits of the body, so {"id":3} gives "3".
		return register(username, "secret").andReturn().getResponse().getContentAsString().replaceAll("\\D", "");
	}

	private ResultActions update(String id, String username, String password) throws Exception {
		return mockMvc.perform(post("/users/" + id).param("username", username).param("password", password));
	}

	private ResultActions login(String username, String password) throws Exception {
		return mockMvc.perform(post("/login").param("username", username).param("password", password));
	}

	private org.springframework.test.web.servlet.ResultMatcher fail(String code, String message) {
		Matcher<String> body = allOf(containsString("\"errorCode\":\"" + code + "\""), containsString(message));
		return content().string(body);
	}

}
