package com.wellebex.winner.views.swipelistview;

import android.graphics.Color;

/**
 * 侧滑菜单项: title, colours and width (px) of one button of a row's swipe menu.
 */
public class SwipeMenuItem {
	private String title;
	private int titleColor = Color.WHITE;
	private int titleSize = 16;
	private int background = Color.GRAY;
	private int width;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getTitleSize() {
		return titleSize;
	}

	/** In sp. */
	public void setTitleSize(int titleSize) {
		this.titleSize = titleSize;
	}

	public int getBackground() {
		return background;
	}

	/** A colour. */
	public void setBackground(int background) {
		this.background = background;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
