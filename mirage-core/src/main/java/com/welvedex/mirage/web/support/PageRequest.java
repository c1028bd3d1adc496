/*
 * Subclass of Spring Data's PageRequest that adds a no-argument constructor; the other
 * constructors delegate unchanged to the parent.
 */
package com.welvedex.mirage.web.support;

import org.springframework.data.domain.Sort;

public class PageRequest extends org.springframework.data.domain.PageRequest {

	private static final long serialVersionUID = 1618483033455734940L;

	/**
	 * Defaults to the first page, index 0, with 20 items per page.
	 */
	public PageRequest() {
		super(0, 20);
	}

	public PageRequest(int page, int size) {
		super(page, size);
	}

	public PageRequest(int page, int size, Sort.Direction direction,
			String... properties) {
		super(page, size, direction, properties);
	}

	public PageRequest(int page, int size, Sort sort) {
		super(page, size, sort);
	}

}
