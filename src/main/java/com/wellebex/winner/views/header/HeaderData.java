package com.wellebex.winner.views.header;

import com.wellebex.winner.trade.model.TypeName;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏内容: the left button, title and right buttons a page asks the header to show.
 */
public class HeaderData {
	private TypeName leftButton;
	private String title;
	private final List<TypeName> buttons = new ArrayList<TypeName>();

	public TypeName getLeftButton() {
		return leftButton;
	}

	public void setLeftButton(TypeName leftButton) {
		this.leftButton = leftButton;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<TypeName> getButtons() {
		return buttons;
	}

	public void addButton(TypeName button) {
		buttons.add(button);
	}
}
