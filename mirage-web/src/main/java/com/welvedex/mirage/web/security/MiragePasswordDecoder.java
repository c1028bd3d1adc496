/*
 * Turns the submitted password into the value that the password encoder then checks.
 */
package com.welvedex.mirage.web.security;

public interface MiragePasswordDecoder {
	String decodePassword(String encodePassword);
}
