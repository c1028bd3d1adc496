/*
 * Base for specifications driven by a condition object. toPredicate collects predicates through
 * the subclass's addCondition, whose helpers read a named property of the condition and add a like
 * or equals predicate on a column, then combines them all with AND. Fetch joins come from the
 * addFetch hook and are added only when the query does not return Long.
 */
package com.welvedex.mirage.repository.spec;

import com.welvedex.mirage.repository.spec.support.QueryWraper;
import com.welvedex.mirage.utils.MirageUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MirageSimpleSpecification<T,C> extends MirageAbstractSpecification<T>{
	private Logger logger = LoggerFactory.getLogger(getClass());
	
	private C condition;
	
	public MirageSimpleSpecification(C condition) {
		this.condition = condition;
	}

	@Override
	public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query,
			CriteriaBuilder cb) {
		
		 //在getResultList时会转化为JPQL，如果最后result type为Long，就会转化为 count 方法
		if(Long.class != query.getResultType()){
			addFetch(root);
		}
        
        List<Predicate> predicates = new ArrayList<Predicate>();
        
        QueryWraper<T> queryWraper = new QueryWraper<T>(root,cb,predicates);
        
        try {
			// Reflection failures from addCondition are logged only, and the predicates added
			// before the failure are still combined.
			addCondition(queryWraper);
		} catch (Exception e) {
			logger.info(e.getMessage(), e);
		}
        
        // An empty list gives cb.and() with no arguments, a conjunction that matches every row.
        return cb.and(predicates.toArray(new Predicate[predicates.size()]));
	}
	
	/**
	 * Empty by default; subclasses override it to add fetch joins.
	 */
	protected void addFetch(Root<T> root) {
		
	}
	
	protected final void addLikeCondition(QueryWraper<T> queryWraper, String field){
		// The condition property and the entity column share the same name here.
		addLikeCondition(queryWraper, field, field);
	}
	
	protected final void addLikeCondition(QueryWraper<T> queryWraper, String field,String column){
		// The condition value is cast to String, so the property must hold a String or null.
		addLikeConditionToColumn(queryWraper, column, (String) MirageUtils.getValue(getCondition(), field));
	}
	
	protected final void addEqualsCondition(QueryWraper<T> queryWraper, String field){
		addEqualsCondition(queryWraper, field, field);
	}
	
	protected final void addEqualsCondition(QueryWraper<T> queryWraper, String field,String column) {
		addEqualsConditionToColumn(queryWraper, column, MirageUtils.getValue(getCondition(), field));
	};

	protected abstract void addCondition(QueryWraper<T> queryWraper) throws IllegalAccessException, InvocationTargetException, NoSuchMethodException;

	public C getCondition() {
		return condition;
	}

	public void setCondition(C condition) {
		this.condition = condition;
	}
	
	
}
