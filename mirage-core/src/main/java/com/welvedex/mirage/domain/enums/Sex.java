/*
 * Enumerates three sex values: male, female and an unknown option.
 */
package com.welvedex.mirage.domain.enums;

public enum Sex {
	MALE,
	FEMALE,
	UNKNOWN;
}
