/*
 * Subclass of Spring Data's PageImpl whose no-argument constructor starts from an empty list; the
 * other constructors pass their arguments unchanged to the parent.
 */
package com.welvedex.mirage.web.support;

import java.util.ArrayList;
import java.util.List;

import org.springframework.data.domain.Pageable;

public class PageImpl<T> extends org.springframework.data.domain.PageImpl<T> {

	private static final long serialVersionUID = 501964836713915579L;

	public PageImpl() {
		super(new ArrayList<T>());
	}

	public PageImpl(List<T> content) {
		super(content);
	}

	public PageImpl(List<T> content, Pageable pageable, long total) {
		super(content, pageable, total);
	}

}
