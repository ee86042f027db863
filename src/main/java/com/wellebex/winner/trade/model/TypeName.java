package com.wellebex.winner.trade.model;

import java.io.Serializable;

/**
 * A code and its display name (menu items, header buttons, tabs, dictionary entries), with an
 * optional icon for menu lists.
 * Lists and spinners show the name.
 */
public class TypeName implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private String name;
	/** Icon drawable id of a menu item, 0 for none. */
	private int drawable;

	public TypeName(String type, String name) {
		this.type = type;
		this.name = name;
	}

	public TypeName(String type, String name, int drawable) {
		this(type, name);
		this.drawable = drawable;
	}

	public String getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public int getDrawable() {
		return drawable;
	}

	@Override
	public String toString() {
		return name;
	}
}
