package com.welvedex.mirage.domain;

import java.util.List;

/**
 * Node whose parent and children are of type T; every node is also a sortable entity.
 */
public interface Tree<T extends Domain> extends Sortable {

	/**
	 * Declared in an interface, so it is implicitly public, static and final.
	 */
	static final String FULL_INFO_SEPARATER = "-";

	/**
	 * 获取当前节点名称
	 * @return 名称
	 */
	String getName();
	
	/**
	 * 获取子节点
	 * @return 子节点
	 */
	List<T> getChilds();

	/**
	 * 获取父节点
	 * @return 父节点
	 */
	T getParent();
	
	/**
	 * 设置父节点
	 * @param parent 父节点
	 */
	void setParent(T parent);
	
	/**
	 * 判断是否是根节点
	 * @return true，是根节点；false，不是根节点
	 */
	boolean isRoot();
	
	/**
	 * 获取树层级
	 * @return 层级
	 */
	int getLevel();
	
	/**
	 * 设置树层级
	 * @param level 层级
	 */
	void setLevel(int level);
	
	/**
	 * 设置全路径ID
	 * @param fullId 全路径ID
	 */
	void setFullId(String fullId);
	
	/**
	 * 设置全路径名称
	 * @param fullName 全路径名称
	 */
	void setFullName(String fullName);
	
}
