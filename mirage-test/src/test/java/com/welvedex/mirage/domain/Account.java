/*
 * Test entity with a sequence from SortableImpl, an optional department and two uniqueness rules:
 * name alone, and code together with type. The alias of each rule is what a duplicate error
 * reports as its argument.
 */
package com.welvedex.mirage.domain;

import com.welvedex.mirage.domain.annotation.UniqueConstrain;
import com.welvedex.mirage.domain.annotation.UniqueConstrains;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
@UniqueConstrains(constrains = { @UniqueConstrain(fields = "name", alias = "名称"),
		@UniqueConstrain(fields = { "code", "type" }, alias = "编码") })
public class Account extends SortableImpl {

	private static final long serialVersionUID = 1L;

	private String name;
	private String code;
	private String type;
	@ManyToOne
	private Department department;

	// No-argument constructor that JPA uses to create instances when loading.
	public Account() {
	}

	public Account(String name, String code, String type, Department department) {
		this.name = name;
		this.code = code;
		this.type = type;
		this.department = department;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getType() {
		return type;
	}

	public Department getDepartment() {
		return department;
	}

}
