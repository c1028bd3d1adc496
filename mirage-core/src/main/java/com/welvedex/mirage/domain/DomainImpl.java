/*
 * Mapped superclass that gives each subclass entity a generated Long id, with isNew true until
 * persisting assigns one.
 */
package com.welvedex.mirage.domain;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class DomainImpl implements Domain {

	private static final long serialVersionUID = -1937524519880374712L;

	// 主键
	@Id
	@GeneratedValue
	private Long id;

	public Long getId() {
		return id;
	}

	public boolean isNew() {
		return id == null;
	}

}
