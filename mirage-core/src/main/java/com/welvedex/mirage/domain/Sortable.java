package com.welvedex.mirage.domain;

/**
 * Domain objects carrying a long sequence value used for ordering.
 */
public interface Sortable extends Domain {

	/**
	 * 获取排序序列
	 * @return 排序序列
	 */
	long getSequence();

	/**
	 * 设置排序序列
	 * @param sequence 排序序列
	 */
	void setSequence(long sequence);

}
