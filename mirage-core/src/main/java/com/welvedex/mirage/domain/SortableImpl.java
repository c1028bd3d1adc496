/*
 * Persistence base class that adds a `sequence` value for ordering. Because of
 * `@MappedSuperclass`, each entity subclass gets `sequence` as its own column.
 */
package com.welvedex.mirage.domain;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class SortableImpl extends DomainImpl implements Sortable {

	private static final long serialVersionUID = -3563561096371261305L;
	
	// 排序序列
	private long sequence;

	/**
	 * 获取排序序列
	 * @return 排序序列
	 */
	public long getSequence() {
		return sequence;
	}

	/**
	 * 设置排序序列
	 * @param sequence 排序序列
	 */
	public void setSequence(long sequence) {
		this.sequence = sequence;
	}

}
