/*
 * Implementations contribute one bundle basename, which is appended after the built-in bundles in
 * `messageSource`.
 */
package com.welvedex.mirage.context;

public interface MirageMessageSourceRegistration {

	String getBasename();
	
}
