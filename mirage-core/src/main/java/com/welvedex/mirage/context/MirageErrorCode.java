/*
 * Error codes shared as string constants, one per kind of failure, such as uniqueness, foreign
 * key, validation, authentication, session and JSON conversion failures.
 */
package com.welvedex.mirage.context;

public interface MirageErrorCode {

	/**
	 * Each code is a six-digit zero-padded string.
	 */
	public static final String ATTRIBUTE_VALUE_REFLECT_FAIL = "000001";
	public static final String UNIQUE_FAIL = "000002";
	public static final String FOREIGN_KEY_CONSTRAINT = "000003";
	public static final String FORM_VALIDATION_FAIL = "000004";
	public static final String SERVICE_NEED_AUTH = "000005";
	public static final String AUTHENTICATION_FAIL = "000006";
	public static final String SESSION_TIME_OUT = "000007";
	public static final String OBJECT_CANT_TO_JSON = "000008";
	public static final String JSON_CANT_TO_OBJECT = "000009";

}
