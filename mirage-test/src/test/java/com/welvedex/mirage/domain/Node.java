/*
 * Tree test entity with a parent link and a stored level, full id and full name. The saves in
 * MirageRepositoryTest fill these paths and keep them current when an ancestor is renamed.
 */
package com.welvedex.mirage.domain;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class Node extends SortableImpl implements Tree<Node> {

	private static final long serialVersionUID = 1L;

	private String name;
	@ManyToOne
	private Node parent;
	/**
	 * Inverse side mapped by parent, so only setting parent persists a link; adding a node to this
	 * list alone stores nothing.
	 */
	@OneToMany(mappedBy = "parent")
	private List<Node> childs;
	private int level;
	private String fullId;
	private String fullName;

	public Node() {
	}

	public Node(String name, Node parent) {
		this.name = name;
		this.parent = parent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<Node> getChilds() {
		return childs;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public boolean isRoot() {
		return parent == null;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getFullId() {
		return fullId;
	}

	public void setFullId(String fullId) {
		this.fullId = fullId;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

}
