/*
 * Entities identified by a `Long` key, through Spring Data's `Persistable` with `getId` and
 * `isNew`.
 */
package com.welvedex.mirage.domain;

import org.springframework.data.domain.Persistable;

public interface Domain extends Persistable<Long> {

	
	
}
