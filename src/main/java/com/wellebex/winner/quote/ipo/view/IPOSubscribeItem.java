/*
 * Serializable record for one IPO entry: nearly every field is kept as an unparsed String,
 * alongside an int stage, an int color value and a today flag. IPOSubsrcribedView reads lists of
 * these back from the settings store, and IpoSubsrcribedViewItem renders one per row from the
 * stage, name and subscribe code. The class has no logic beyond getters and setters, so any
 * parsing or validation falls to the code that fills or reads it.
 */
package com.wellebex.winner.quote.ipo.view;

import java.io.Serializable;

public class IPOSubscribeItem implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException, which would break reading stored lists.
	 */
	private static final long serialVersionUID = -2587284850710440231L;
	private String stockName;
	private String stockCode;
	/**
	 * Amounts, prices and ratios below are held as text exactly as received; callers must parse
	 * them and handle null or non-numeric values themselves.
	 */
	private String allotMax;
	private String maxSubscribeAmount;
	private String subscribeAmount;
	private String subscribeCode;
	private String issuePrice;
	private String maketType;
	private String dilutedPeRatio;// 市盈率
	private String issueVol;
	/**
	 * Defaults to false, so an item is not marked as today's unless setToday is called.
	 */
	private boolean isToday = false;
	private String lotRateOnline;
	private String indurstry;
	private String naps;
	private String worthValue;
	private String secuMarket;
	private String briefIntroduction;
	//申购-0
	//配售-1
	//中签-2
	//上市-3
	private int status = 2;
	
	public String getLotRateOnline() {
		return lotRateOnline;
	}
	
	public void setLotRateOnline(String lotRateOnline) {
		this.lotRateOnline = lotRateOnline;
	}
	
	public String getSecuMarket() {
		return secuMarket;
	}
	
	public void setSecuMarket(String secuMarket) {
		this.secuMarket = secuMarket;
	}
	
	/**
	 * IpoSubsrcribedViewItem styles steps only for 0 to 3; any other value leaves every step
	 * untouched. With the default of 2, an item whose stage is never set renders as the third
	 * step.
	 */
	public int getStatus() {
		return status;
	}
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public String getBriefIntroduction() {
		return briefIntroduction;
	}

	public void setBriefIntroduction(String briefIntroduction) {
		this.briefIntroduction = briefIntroduction;
	}
	/**
	 * Starts at -1 and keeps that value until setRatioColor is called.
	 */
	private int ratioColor = -1;

	public int getRatioColor() {
		return ratioColor;
	}

	public void setRatioColor(int ratioColor) {
		this.ratioColor = ratioColor;
	}
	public String getWorthValue() {
		return worthValue;
	}

	public void setWorthValue(String worthValue) {
		this.worthValue = worthValue;
	}
	private String prospectusDate;

	public String getProspectusDate() {
		return prospectusDate;
	}

	public void setProspectusDate(String prospectusDate) {
		this.prospectusDate = prospectusDate;
	}
	public String getIndurstry() {
		return indurstry;
	}

	public void setIndurstry(String indurstry) {
		this.indurstry = indurstry;
	}
	public String getNaps() {
		return naps;
	}

	public void setNaps(String naps) {
		this.naps = naps;
	}
	public String getIssueVol() {
		return issueVol;
	}

	public void setIssueVol(String issueVol) {
		this.issueVol = issueVol;
	}

	/**
	 * The getter and setter follow the boolean bean pattern for a property named today, not
	 * isToday.
	 */
	public boolean isToday() {
		return isToday;
	}

	public void setToday(boolean isToday) {
		this.isToday = isToday;
	}

	public String getDilutedPeRatio() {
		return dilutedPeRatio;
	}

	public void setDilutedPeRatio(String dilutedPeRatio) {
		this.dilutedPeRatio = dilutedPeRatio;
	}

	public String getStockName() {
		return stockName;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getAllotMax() {
		return allotMax;
	}

	public void setAllotMax(String allotMax) {
		this.allotMax = allotMax;
	}

	public String getMaxSubscribeAmount() {
		return maxSubscribeAmount;
	}

	public void setMaxSubscribeAmount(String maxSubscribeAmount) {
		this.maxSubscribeAmount = maxSubscribeAmount;
	}

	public String getSubscribeAmount() {
		return subscribeAmount;
	}

	public void setSubscribeAmount(String subscribeAmount) {
		this.subscribeAmount = subscribeAmount;
	}

	public String getSubscribeCode() {
		return subscribeCode;
	}

	/**
	 * The row view shows this inside parentheses after the stock name; string concatenation turns
	 * a null here into the text "null".
	 */
	public void setSubscribeCode(String subscribeCode) {
		this.subscribeCode = subscribeCode;
	}

	public String getIssuePrice() {
		return issuePrice;
	}

	public void setIssuePrice(String issuePrice) {
		this.issuePrice = issuePrice;
	}

	public String getMaketType() {
		return maketType;
	}

	public void setMaketType(String maketType) {
		this.maketType = maketType;
	}

}
