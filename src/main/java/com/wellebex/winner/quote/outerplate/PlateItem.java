/*
 * Plain holder for one index row, with the name, code, price, change and percent kept as display
 * strings and a colour kept as an int. PlateAdapter reads every field: the code picks the flag
 * icon, and the colour tints the three numeric fields. Strings stay null and the colour stays 0
 * until they are set.
 */
package com.wellebex.winner.quote.outerplate;

public class PlateItem {
	
	private String name;
	private String code;
	private String price;
	private String upDownPercent;
	private String upDownPrice;
	/**
	 * Passed straight to setTextColor, so it holds a colour value, not a resource id.
	 */
	private int color;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUpDownPercent() {
		return upDownPercent;
	}

	public void setUpDownPercent(String upDownPercent) {
		this.upDownPercent = upDownPercent;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getUpDownPrice() {
		return upDownPrice;
	}

	public void setUpDownPrice(String upDownPrice) {
		this.upDownPrice = upDownPrice;
	}


}
