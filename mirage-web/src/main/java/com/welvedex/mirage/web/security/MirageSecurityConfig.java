/*
 * Spring Security setup at order 0. It wires the Mirage authentication provider, the JSON success
 * and failure handlers and the logout handler, and each takes the matching optional hook bean when
 * one exists. The HTTP rules open the configured permit items, /login and /sessionTimeout, and
 * require authentication everywhere else. They also disable CSRF, limit concurrent sessions and
 * send session problems to /sessionTimeout.
 */
package com.welvedex.mirage.web.security;

import com.welvedex.mirage.config.support.PermitItem;
import com.welvedex.mirage.config.support.SecuritySettings;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.core.annotation.Order;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.config.annotation.authentication.builders.AuthenticationManagerBuilder;
import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;
import org.springframework.security.core.userdetails.UserDetailsChecker;
import org.springframework.security.crypto.password.PasswordEncoder;
import org.springframework.security.web.authentication.AuthenticationFailureHandler;
import org.springframework.security.web.authentication.AuthenticationSuccessHandler;
import org.springframework.security.web.authentication.logout.LogoutHandler;

@Order(0)
public class MirageSecurityConfig extends WebSecurityConfigurerAdapter {

	@Autowired
	private SecuritySettings securitySettings;

	@Autowired
	private PasswordEncoder passwordEncoder;

	/**
	 * Optional hooks stay null when no bean exists, and each receiving component then keeps its
	 * default behaviour.
	 */
	@Autowired(required = false)
	private UserDetailsChecker userDetailsChecker;

	@Autowired(required = false)
	private MirageAuthenticationRequestChecker authenticationRequestChecker;

	@Autowired(required = false)
	private MirageAuthenticationSuccessHandler mirageAuthenticationSuccessHandler;

	@Autowired(required = false)
	private MirageAuthenticationFailureHandler mirageAuthenticationFailureHandler;

	@Autowired(required = false)
	private MirageLogoutHandler mirageLogoutHandler;

	@Override
	public void configure(AuthenticationManagerBuilder auth) throws Exception {
		auth.authenticationProvider(mirageAuthenticationProvider());
	}

	@Bean
	public AuthenticationProvider mirageAuthenticationProvider() throws Exception {
		MirageDaoAuthenticationProvider authenticationProvider = new MirageDaoAuthenticationProvider();
		authenticationProvider.setPasswordEncoder(passwordEncoder);
		// The user lookup is the adapter's userDetailsService(). The default pre-authentication
		// checks are replaced only when a UserDetailsChecker bean exists.
		authenticationProvider.setUserDetailsService(userDetailsService());
		if (userDetailsChecker != null) {
			authenticationProvider.setPreAuthenticationChecks(userDetailsChecker);
		}
		return authenticationProvider;
	}

	@Bean
	public AuthenticationSuccessHandler mirageAuthenticationSuccessHandler() {
		MirageDefaultAuthenticationSuccessHandler authenticationSuccessHandler = new MirageDefaultAuthenticationSuccessHandler();
		authenticationSuccessHandler.setRequestChecker(authenticationRequestChecker);
		authenticationSuccessHandler.setSuccessHandler(mirageAuthenticationSuccessHandler);
		return authenticationSuccessHandler;
	}

	@Bean
	public AuthenticationFailureHandler mirageAuthenticationFailureHandler() {
		MirageDefaultAuthenticationFailureHandler authenticationFailureHandler = new MirageDefaultAuthenticationFailureHandler();
		authenticationFailureHandler.setFailureHandler(mirageAuthenticationFailureHandler);
		return authenticationFailureHandler;
	}

	@Bean
	public LogoutHandler mirageLogoutHandler() {
		MirageDefaultLogoutHandler logoutHandler = new MirageDefaultLogoutHandler();
		logoutHandler.setLogoutHandler(mirageLogoutHandler);
		return logoutHandler;
	}

	@Override
	protected void configure(HttpSecurity http) throws Exception {
		// The permit items are registered before anyRequest().authenticated(), because Spring
		// Security matches rules in order and anyRequest must come last.
		for (PermitItem permitItem : securitySettings.getPermitItems()) {
			// A null method permits the URL pattern for every HTTP method.
			if (permitItem.getMethod() == null) {
				http.authorizeRequests().antMatchers(permitItem.getUrl()).permitAll();
			} else {
				http.authorizeRequests().antMatchers(permitItem.getMethod(), permitItem.getUrl()).permitAll();
			}
		}
		http.authorizeRequests().antMatchers("/login").permitAll().antMatchers("/sessionTimeout").permitAll()
				.anyRequest().authenticated() // 所有
				.and().csrf().disable();
		// Logout removes the JSESSIONID cookie, runs the Mirage logout handler and redirects to
		// /login?logout=true, which answers with a success map.
		http.logout().deleteCookies("JSESSIONID").logoutSuccessUrl("/login?logout=true")
				.addLogoutHandler(mirageLogoutHandler());
		http.formLogin().failureHandler(mirageAuthenticationFailureHandler())
				.successHandler(mirageAuthenticationSuccessHandler());
		// A return value of -1 leaves the session count unset. The default of 1 lets each user
		// hold a single session at a time, under Spring's concurrency control.
		if (getMaximunSessions() != -1) {
			http.sessionManagement().maximumSessions(getMaximunSessions());
		}
		// Both a rejected session authentication and an invalid session id lead to
		// /sessionTimeout, which replies with SESSION_TIME_OUT.
		http.sessionManagement().sessionAuthenticationErrorUrl("/sessionTimeout").invalidSessionUrl("/sessionTimeout");
		// When the default form is turned off, /login becomes the login page. Unauthenticated
		// requests are then sent to its SERVICE_NEED_AUTH JSON reply instead of Spring's generated
		// form.
		if (!securitySettings.getUseDefaultLoginForm()) {
			http.formLogin().loginPage("/login");
		}
	}

	/**
	 * Subclasses override this to change the per-user session limit; returning -1 skips the limit
	 * here.
	 */
	protected int getMaximunSessions() {
		return 1;
	}
}
