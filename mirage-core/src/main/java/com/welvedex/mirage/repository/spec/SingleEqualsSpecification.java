/*
 * Matches entities whose named attribute equals a fixed value when needAddCondition accepts that
 * value; otherwise it returns an empty disjunction, which matches no rows.
 */
package com.welvedex.mirage.repository.spec;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class SingleEqualsSpecification<T> extends MirageAbstractSpecification<T>{
	private String field;
	private Object value;
	
	public SingleEqualsSpecification(String field, Object value) {
		this.field = field;
		this.value = value;
	}
	
	@Override
	public Predicate toPredicate(Root<T> root, CriteriaQuery<?> criteriaQuery,
			CriteriaBuilder criteriaBuilder) {
		if(needAddCondition(value)){
			return criteriaBuilder.equal(root.get(field), value);
		}
		// In the repository's unique check, a rejected value therefore finds no duplicates.
		return criteriaBuilder.disjunction();
	}

}
