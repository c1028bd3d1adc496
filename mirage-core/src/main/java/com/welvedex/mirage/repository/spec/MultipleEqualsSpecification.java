/*
 * Builds a JPA predicate that matches rows equal to a given entity on every listed field, and
 * matches nothing when any of those values is empty.
 */
package com.welvedex.mirage.repository.spec;

import com.welvedex.mirage.repository.spec.support.QueryWraper;
import com.welvedex.mirage.utils.MirageUtils;

import java.util.ArrayList;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class MultipleEqualsSpecification<T> extends MirageAbstractSpecification<T> {
	private String[] fields;
	private Object entity;

	public MultipleEqualsSpecification(String[] fields, Object entity) {
		this.fields = fields;
		this.entity = entity;
	}

	@Override
	public Predicate toPredicate(Root<T> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {
		QueryWraper<T> queryWraper = new QueryWraper<T>(root, criteriaBuilder, new ArrayList<Predicate>());
		// Each value is read by property name through MirageUtils.getValue, which throws
		// MirageException if the property can't be read.
		for (String field : fields)
			addEqualsConditionToColumn(queryWraper, field, MirageUtils.getValue(entity, field));
		// 有字段为空时不与任何记录重复
		if (queryWraper.getPredicates().size() < fields.length)
			return criteriaBuilder.disjunction();
		// For fields {code, type} with type null, only one predicate exists and 1 < 2, so the
		// disjunction above matches nothing; an empty fields array reaches here, and and() with no
		// predicates matches every row.
		return criteriaBuilder.and(queryWraper.getPredicates().toArray(new Predicate[0]));
	}

}
