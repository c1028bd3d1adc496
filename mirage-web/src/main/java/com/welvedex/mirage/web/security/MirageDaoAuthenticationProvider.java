/*
 * Checks the password by first passing the submitted credential through an optional
 * MiragePasswordDecoder, then running the standard encoder comparison on the decoded value.
 */
package com.welvedex.mirage.web.security;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.userdetails.UserDetails;

public class MirageDaoAuthenticationProvider extends DaoAuthenticationProvider {

    @Autowired(required = false)
    private MiragePasswordDecoder miragePasswordDecoder;

	@Override
	protected void additionalAuthenticationChecks(UserDetails userDetails,
			UsernamePasswordAuthenticationToken authentication) throws AuthenticationException {
		// Without a decoder bean the original token is compared. The rebuilt token keeps only the
		// principal and the decoded credential, and only the local variable is replaced.
		if (miragePasswordDecoder != null) {
			authentication = new UsernamePasswordAuthenticationToken(authentication.getPrincipal(),
					miragePasswordDecoder.decodePassword((String) authentication.getCredentials()));
		}
		super.additionalAuthenticationChecks(userDetails, authentication);
	}

}
