/*
 * Mirage test application with a security configuration that loads login users from
 * UserRepository. Its REST controller registers and updates users, reads page parameters and
 * answers a hello under any first path segment.
 */
package com.welvedex.mirage;

import com.welvedex.mirage.context.MirageApplication;
import com.welvedex.mirage.context.MirageFormValidation;
import com.welvedex.mirage.web.security.MirageSecurityConfig;
import com.welvedex.mirage.web.support.PageRequest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.domain.Pageable;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.validation.BindingResult;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@MirageApplication
public class WebTestApplication {

	@Configuration
	@EnableWebSecurity
	static class SecurityConfig extends MirageSecurityConfig {
		@Autowired
		private UserRepository users;

		@Override
		protected UserDetailsService userDetailsService() {
			return username -> users.findByUsername(username);
		}
	}

	@RestController
	static class TestController {
		@Autowired
		private UserRepository users;

		@Autowired
		private PasswordEncoder passwordEncoder;

		@MirageFormValidation
		@RequestMapping(value = "/users", method = RequestMethod.POST)
		public Map<String, Object> register(@Valid User user, BindingResult result) {
			// The submitted password is replaced by its encoded form before saving; the answer is
			// {"id": n}, from which the tests read the new id.
			user.setPassword(passwordEncoder.encode(user.getPassword()));
			return Collections.<String, Object> singletonMap("id", users.save(user).getId());
		}

		@Transactional
		@RequestMapping(value = "/users/{id}", method = RequestMethod.POST)
		public void update(@PathVariable Long id, String username, String password) {
			// findOne gives null for an unknown id, so the next line would throw. No save call
			// follows because the entity is managed inside the transaction and its changes are
			// written at commit.
			User user = users.findOne(id);
			user.setUsername(username);
			user.setPassword(password);
		}

		/**
		 * Both arguments are bound from the same page and size request parameters.
		 */
		@RequestMapping("/public/pages")
		public List<Integer> pages(Pageable pageable, PageRequest pageRequest) {
			return Arrays.asList(pageable.getPageNumber(), pageable.getPageSize(), pageRequest.getPageNumber(),
					pageRequest.getPageSize());
		}

		/**
		 * {area} matches any single segment, such as public or open; whether a login is needed is
		 * decided by the security configuration.
		 */
		@RequestMapping("/{area}/hello")
		public String hello() {
			return "hello";
		}
	}

}
