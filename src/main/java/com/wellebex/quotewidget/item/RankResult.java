package com.wellebex.quotewidget.item;

/** One cell of a ranking row: the key, the text and its colour. */
public class RankResult {
	private int mKey;
	private String mValue;
	private int mColor;

	public int getKey() {
		return mKey;
	}

	public void setKey(int value) {
		mKey = value;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		mValue = value;
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int value) {
		mColor = value;
	}
}
