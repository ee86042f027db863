/*
 * Extends MaidanData with five string fields, each reached through a plain getter and setter pair.
 * Values are stored and returned exactly as given, with no parsing, checks or defaults, so an
 * unset field reads as null.
 */
package com.wellebex.winner.trade.bus.stock;

public class IndexLinkMaidanData extends MaidanData {
	private String indexCode;
	private String indexType;
	private String indexMode;
	private String indexDuration;
	private String indexValue;
	
	public String getIndexCode() {
		return indexCode;
	}
	public void setIndexCode(String indexCode) {
		this.indexCode = indexCode;
	}
	public String getIndexType() {
		return indexType;
	}
	public void setIndexType(String indexType) {
		this.indexType = indexType;
	}
	public String getIndexMode() {
		return indexMode;
	}
	public void setIndexMode(String indexMode) {
		this.indexMode = indexMode;
	}
	public String getIndexDuration() {
		return indexDuration;
	}
	public void setIndexDuration(String indexDuration) {
		this.indexDuration = indexDuration;
	}
	
	public String getIndexValue() {
		return indexValue;
	}
	public void setIndexValue(String indexValue) {
		this.indexValue = indexValue;
	}
	
	
}
