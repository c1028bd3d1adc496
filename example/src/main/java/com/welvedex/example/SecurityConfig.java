/*
 * Plugs the example's user store into Mirage's security setup by supplying a user details service
 * that looks users up through the repository.
 */
package com.welvedex.example;

import com.welvedex.mirage.web.security.MirageSecurityConfig;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.core.userdetails.UserDetailsService;

@Configuration
@EnableWebSecurity
public class SecurityConfig extends MirageSecurityConfig {

	@Autowired
	private UserRepository userRepository;

	@Override
	protected UserDetailsService userDetailsService() {
		// This compiles because User, through MirageUser, is a UserDetails.
		return userRepository::findByUsername;
	}

}
