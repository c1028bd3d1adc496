/*
 * Joins the domain type with Spring Security's UserDetails for login users.
 */
package com.welvedex.mirage.domain;

import org.springframework.security.core.userdetails.UserDetails;

public interface MirageUser extends Domain, UserDetails {

}
