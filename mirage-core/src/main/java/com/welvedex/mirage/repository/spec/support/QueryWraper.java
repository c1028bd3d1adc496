/*
 * Bundles the root, the criteria builder and a caller-supplied predicate list, so helper methods
 * can append conditions for the caller to combine.
 */
package com.welvedex.mirage.repository.spec.support;

import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

public class QueryWraper<T> {

	private Root<T> root;
	private CriteriaBuilder criteriaBuilder;
	private List<Predicate> predicates;

	public QueryWraper(Root<T> root, CriteriaBuilder criteriaBuilder, List<Predicate> predicates) {
		this.root = root;
		this.criteriaBuilder = criteriaBuilder;
		this.predicates = predicates;
	}

	public Root<T> getRoot() {
		return root;
	}

	public CriteriaBuilder getCriteriaBuilder() {
		return criteriaBuilder;
	}

	/**
	 * Returns the live list rather than a copy, so additions made through it are what the caller
	 * later combines.
	 */
	public List<Predicate> getPredicates() {
		return predicates;
	}

}
