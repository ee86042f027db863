/*
 * Holds one gift: id, display name, icon resource, and a points price and a coins price, both kept
 * as strings.
 */
package com.wellebex.winner.live;

public class GiftItem {
	
	/**
	 * Both prices default to "0", which GiftAdapter reads as no price of that kind. A gift
	 * therefore only needs the price it uses to be set.
	 */
	private String points="0";

	private String coins="0";
	
	private String id;
	
	private String name;
	
	private int iconRes;

	public String getPoints() {
		return points;
	}

	public void setPoints(String points) {
		this.points = points;
	}

	public String getCoins() {
		return coins;
	}

	public void setCoins(String coins) {
		this.coins = coins;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIconRes() {
		return iconRes;
	}

	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
}
