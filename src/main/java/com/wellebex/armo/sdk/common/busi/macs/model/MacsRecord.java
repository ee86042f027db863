/*
 * Mutable record holding a long sequence, a text, an int count and a list of short codes. Each is
 * read and written through a plain getter and setter, and the list is stored as passed in.
 */
package com.wellebex.armo.sdk.common.busi.macs.model;

import java.util.List;

public class MacsRecord {
	private long sequence;
	private String text;
	private int count;
	private List<Short> codes;
	
	
	
	public long getSequence() {
		return sequence;
	}
	public void setSequence(long sequence) {
		this.sequence = sequence;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<Short> getCodes() {
		return codes;
	}
	public void setCodes(List<Short> codes) {
		this.codes = codes;
	}
	
	
	
}
