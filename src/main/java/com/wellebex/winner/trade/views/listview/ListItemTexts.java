/*
 * Holds up to eight strings copied from a varargs call into a fixed eight-slot array, with one
 * getter per slot. Arguments past the eighth are dropped, and slots with no argument stay null, so
 * a getter for an unsupplied index returns null.
 */
package com.wellebex.winner.trade.views.listview;

public class ListItemTexts {

	private String[] texts;

	public ListItemTexts(String... texts) {
		// The array is always eight long whatever the argument count, so no getter can throw an
		// index error.
		this.texts = new String[8];
		if (texts.length > 0) {
			this.texts[0] = texts[0];
		}
		if (texts.length > 1) {
			this.texts[1] = texts[1];
		}
		if (texts.length > 2) {
			this.texts[2] = texts[2];
		}
		if (texts.length > 3) {
			this.texts[3] = texts[3];
		}
		if (texts.length > 4) {
			this.texts[4] = texts[4];
		}
		if (texts.length > 5) {
			this.texts[5] = texts[5];
		}
		if (texts.length > 6) {
			this.texts[6] = texts[6];
		}
		if (texts.length > 7) {
			this.texts[7] = texts[7];
		}
	}

	public String getText0() {
		return this.texts[0];
	}

	public String getText1() {
		return this.texts[1];
	}

	public String getText2() {
		return this.texts[2];
	}

	public String getText3() {
		return this.texts[3];
	}

	public String getText4() {
		return this.texts[4];
	}

	public String getText5() {
		return this.texts[5];
	}

	public String getText6() {
		return this.texts[6];
	}

	public String getText7() {
		return this.texts[7];
	}
}
