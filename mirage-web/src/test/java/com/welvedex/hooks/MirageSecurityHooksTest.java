/*
 * Runs the Mirage login and logout flow through the real security filter chain, with the hook
 * beans from the nested Hooks configuration added. The password decoder reverses the submitted
 * password before it is checked against the stored encoded one. The request checker demands a
 * captcha parameter, and the user checker rejects the user "locked". The success, failure and
 * logout handlers leave headers or an error status, which the test then asserts.
 */
package com.welvedex.hooks;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;
import static org.springframework.test.web.servlet.setup.MockMvcBuilders.webAppContextSetup;

import com.welvedex.mirage.User;
import com.welvedex.mirage.UserRepository;
import com.welvedex.mirage.WebTestApplication;
import com.welvedex.mirage.web.security.MirageAuthenticationChecker;
import com.welvedex.mirage.web.security.MirageAuthenticationException;
import com.welvedex.mirage.web.security.MirageAuthenticationFailureHandler;
import com.welvedex.mirage.web.security.MirageAuthenticationRequestChecker;
import com.welvedex.mirage.web.security.MirageAuthenticationSuccessHandler;
import com.welvedex.mirage.web.security.MirageLogoutHandler;
import com.welvedex.mirage.web.security.MiragePasswordDecoder;

import javax.servlet.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.SpringApplicationConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.security.core.userdetails.UserDetailsChecker;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.web.context.WebApplicationContext;

@RunWith(SpringJUnit4ClassRunner.class)
@SpringApplicationConfiguration(classes = { WebTestApplication.class, MirageSecurityHooksTest.Hooks.class })
@WebAppConfiguration
public class MirageSecurityHooksTest {

	// 应用提供的安全扩展，放在组件扫描之外，只加入本测试的上下文
	@Configuration
	static class Hooks {
		@Bean
		public MiragePasswordDecoder passwordDecoder() {
			// Reverses the text, so "terces" becomes "secret", the plain password the test users
			// were saved with. A user who types "secret" is checked as "terces" and does not
			// match.
			return password -> new StringBuilder(password).reverse().toString();
		}

		@Bean
		public UserDetailsChecker userDetailsChecker() {
			return new MirageAuthenticationChecker<User>() {
				// Only the username is looked at; every other user passes this check.
				protected void checkUser(User user) {
					if ("locked".equals(user.getUsername()))
						throw new MirageAuthenticationException("账户已锁定");
				}
			};
		}

		@Bean
		public MirageAuthenticationRequestChecker requestChecker() {
			return request -> {
				// Only presence is tested, so any value, such as "1", passes; a login without the
				// parameter is rejected with this message.
				if (request.getParameter("captcha") == null)
					throw new MirageAuthenticationException("验证码错误");
			};
		}

		@Bean
		public MirageAuthenticationSuccessHandler successHandler() {
			// Puts the authenticated username in an X-Login header, which the test reads to see
			// that this handler ran.
			return (request, response, user) -> response.setHeader("X-Login", user.getUsername());
		}

		@Bean
		public MirageAuthenticationFailureHandler failureHandler() {
			// Ends the response with status 401 and the exception message as its reason, the
			// values asserted for the wrong-password and locked-user logins.
			return (request, response, exception) -> response.sendError(401, exception.getMessage());
		}

		@Bean
		public MirageLogoutHandler logoutHandler() {
			return (request, response, user) -> response.setHeader("X-Logout", user.getUsername());
		}
	}

	@Autowired
	private WebApplicationContext context;

	@Autowired
	private Filter springSecurityFilterChain;

	@Autowired
	private UserRepository users;

	@Autowired
	private PasswordEncoder passwordEncoder;

	@Test
	public void handsApplicationHooksOn() throws Exception {
		// Without addFilters, MockMvc would call controllers directly and none of the security
		// hooks would run.
		MockMvc mockMvc = webAppContextSetup(context).addFilters(springSecurityFilterChain).build();
		// Both users are stored with "secret" passed through the application's encoder, so a
		// successful login must send "terces".
		for (String username : new String[] { "carol", "locked" }) {
			User user = new User();
			user.setUsername(username);
			user.setPassword(passwordEncoder.encode("secret"));
			users.save(user);
		}
		// getSession(false) returns the session the login created; the logout request reuses it,
		// so a user is logged in when the logout handler runs.
		MockHttpSession session = (MockHttpSession) mockMvc.perform(login("carol", "terces").param("captcha", "1"))
				.andExpect(header().string("X-Login", "carol")).andExpect(content().string(containsString("success")))
				.andReturn().getRequest().getSession(false);
		mockMvc.perform(get("/logout").session(session)).andExpect(header().string("X-Logout", "carol"));
		// The missing captcha is expected to be reported in the body with error code 000006.
		mockMvc.perform(login("carol", "terces"))
				.andExpect(content().string(allOf(containsString("000006"), containsString("验证码错误"))));
		mockMvc.perform(login("carol", "secret")).andExpect(status().is(401));
		mockMvc.perform(login("locked", "terces")).andExpect(status().reason("账户已锁定"));
	}

	// Sends only username and password, so the caller must add a captcha where one is wanted.
	private MockHttpServletRequestBuilder login(String username, String password) {
		return post("/login").param("username", username).param("password", password);
	}

}
