package com.wellebex.winner.packet.web.homenative.model;

import java.io.Serializable;

/**
 * Row of the home feed; content is the parsed data of the row show type.
 */
public class HomeRowData implements Serializable {

	private int id;
	private int order;
	private HomeItemCategoryData content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public HomeItemCategoryData getContent() {
		return content;
	}

	public void setContent(HomeItemCategoryData content) {
		this.content = content;
	}
}
