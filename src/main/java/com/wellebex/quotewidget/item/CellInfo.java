package com.wellebex.quotewidget.item;

/** A named cell of the collected-items editor. */
public class CellInfo {
	public String name;
}
