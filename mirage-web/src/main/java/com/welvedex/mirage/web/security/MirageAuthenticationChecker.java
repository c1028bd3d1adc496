/*
 * Adapts Spring's UserDetailsChecker to a typed hook. check casts the user to T unchecked, so a
 * UserDetails that is not a T raises a ClassCastException.
 */
package com.welvedex.mirage.web.security;

import com.welvedex.mirage.domain.MirageUser;

import org.springframework.security.core.userdetails.UserDetails;
import org.springframework.security.core.userdetails.UserDetailsChecker;

public abstract class MirageAuthenticationChecker<T extends MirageUser> implements UserDetailsChecker {

	@Override
	public void check(final UserDetails toCheck) {
		checkUser((T) toCheck);
	}

	protected abstract void checkUser(T toCheck);
}
