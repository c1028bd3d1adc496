/*
 * Base for JPA specifications that add optional column conditions to a shared QueryWraper
 * predicate list and skip any condition whose value is empty.
 */
package com.welvedex.mirage.repository.spec;

import com.welvedex.mirage.repository.spec.support.QueryWraper;

import org.apache.commons.lang3.StringUtils;
import org.springframework.data.jpa.domain.Specification;

public abstract class MirageAbstractSpecification<T> implements Specification<T> {

	// 空值与空白字符串不作为查询条件
	protected boolean needAddCondition(Object value) {
		// Only null and blank strings are skipped, so " " adds nothing while 0 still adds a
		// condition.
		return value != null && !(value instanceof String && StringUtils.isBlank((String) value));
	}

	/**
	 * Matches the value anywhere in the column, so "alp" becomes %alp%; any % or _ inside the
	 * value keeps its LIKE meaning.
	 */
	protected void addLikeConditionToColumn(QueryWraper<T> queryWraper, String column, String value) {
		if (needAddCondition(value))
			queryWraper.getPredicates().add(queryWraper.getCriteriaBuilder()
					.like(queryWraper.getRoot().<String> get(column), "%" + value + "%"));
	}

	protected void addEqualsConditionToColumn(QueryWraper<T> queryWraper, String column, Object value) {
		if (needAddCondition(value))
			queryWraper.getPredicates()
					.add(queryWraper.getCriteriaBuilder().equal(queryWraper.getRoot().get(column), value));
	}

}
