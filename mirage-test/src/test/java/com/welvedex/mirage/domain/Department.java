/*
 * Entity whose deletion sets Account references to it to null instead of failing, as
 * MirageRepositoryTest checks.
 */
package com.welvedex.mirage.domain;

import com.welvedex.mirage.domain.annotation.ForeignKeyToNull;

import javax.persistence.Entity;

@Entity
@ForeignKeyToNull(targets = "Account")
public class Department extends DomainImpl {

	private static final long serialVersionUID = 1L;

}
