/*
 * Holds one row of a horizontally scrolling sort list: a code, a code type, and a JSONObject that
 * maps a column id, turned into its decimal string, to a DataElement pairing display text with a
 * colour. putValue and every reader build the key with String.valueOf(id), so ids only need to
 * match between writer and reader. QuoteSortListAdapter fills its cells through getContent and
 * getDataElement.
 */
package com.wellebex.winner.quote.tdc.data;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.io.Serializable;

public class QuoteSingleHSortData implements Serializable {
	
	private static final long serialVersionUID = -7073759629749035466L;
	private String code;
	private String tdcCodeType;
	private JSONObject data = new JSONObject();
	
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTdcCodeType() {
		return tdcCodeType;
	}

	public void setTdcCodeType(String tdcCodeType) {
		this.tdcCodeType = tdcCodeType;
	}

	public class DataElement{
		/**
		 * These defaults match the fallbacks in getContent and getColor and the values
		 * QuoteSortListAdapter puts in its placeholder row.
		 */
		String content = "--";
		int color = -13421773;
		public String getContent2() {
			return content;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public int getColor2() {
			return color;
		}
		public void setColor(int color) {
			this.color = color;
		}
		
	}

	public void putValue(int id,String content,int color){
		DataElement element = new DataElement();
		try {
			element.setContent(content);
			element.setColor(color);
			// Stores the DataElement object itself as the value, which is why every reader casts
			// it back.
			data.put(String.valueOf(id), element);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns null when reading the key throws JSONException.
	 */
	public DataElement getDataElement(int id){
		DataElement element = null;
		try {
			element = (DataElement) data.get(String.valueOf(id));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return element;
	}

	public String getContent(int id) {
		// Stays -- only when the lookup throws JSONException; otherwise the element's own text is
		// returned.
		String content = "--";
		try {
			DataElement element = (DataElement) data.get(String.valueOf(id));
			content = element.getContent2();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content;
	}
	
	public int getColor(int id) {
		int color = -13421773;
		try {
			DataElement element = (DataElement) data.get(String.valueOf(id));
			color = element.getColor2();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return color;
	}
	
}
