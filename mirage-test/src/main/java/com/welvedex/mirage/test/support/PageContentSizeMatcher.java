/*
 * Hamcrest matcher that accepts a list whose size equals an expected count.
 */
package com.welvedex.mirage.test.support;

import java.util.List;

import org.hamcrest.CustomTypeSafeMatcher;

public class PageContentSizeMatcher<T extends List<?>> extends CustomTypeSafeMatcher<T> {

	private int size;

	public PageContentSizeMatcher(int size) {
		super("");
		this.size = size;
	}

	/**
	 * Leaves size at its default of zero, so this form matches only empty lists.
	 */
	public PageContentSizeMatcher(String description) {
		super(description);
	}

	@Override
	protected boolean matchesSafely(T item) {
		return item.size() == this.size;
	}

}
