/*
 * Plain serializable bean for one news or report row of a stock. It also holds the request values
 * that fetched it (function number, type, page count, page number), so a list can keep paging
 * state with each row. Every accessor stores or returns the value unchanged, with no checks.
 */
package com.wellebex.quotationbase.utils;

import java.io.Serializable;

/** One news or report entry of a stock, with the paging request it came from. */
public class QiiInfoListDetails implements Serializable {
	/**
	 * Fixed serial version, so Java serialization accepts streams written by this same field set;
	 * a changed value makes older streams fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String mId;
	private String mMedia;
	/**
	 * mStock_code and mStockCode are separate fields with separate accessors, so setting one
	 * leaves the other null; read the one that the filler wrote.
	 */
	private String mStock_code;
	private String mDate;
	private String mTitle;
	private String mJsid;
	private String mStockCode;
	private String mFuncNo;
	private String mType;
	/**
	 * Boxed Integer, so an unset page count or page number reads as null, and unboxing it into an
	 * int throws NullPointerException.
	 */
	private Integer mPageCount;
	private Integer mPageNo;

	public String getId() {
		return mId;
	}

	public void setId(String value) {
		mId = value;
	}

	public String getMedia() {
		return mMedia;
	}

	public void setMedia(String value) {
		mMedia = value;
	}

	public String getStock_code() {
		return mStock_code;
	}

	public void setStock_code(String value) {
		mStock_code = value;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String value) {
		mDate = value;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String value) {
		mTitle = value;
	}

	public String getJsid() {
		return mJsid;
	}

	public void setJsid(String value) {
		mJsid = value;
	}

	public String getStockCode() {
		return mStockCode;
	}

	public void setStockCode(String value) {
		mStockCode = value;
	}

	public String getFuncNo() {
		return mFuncNo;
	}

	public void setFuncNo(String value) {
		mFuncNo = value;
	}

	public String getType() {
		return mType;
	}

	public void setType(String value) {
		mType = value;
	}

	public Integer getPageCount() {
		return mPageCount;
	}

	public void setPageCount(Integer value) {
		mPageCount = value;
	}

	public Integer getPageNo() {
		return mPageNo;
	}

	public void setPageNo(Integer value) {
		mPageNo = value;
	}
}
