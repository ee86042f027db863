/*
 * Serializable holder for automatic IPO subscription settings: the broker and its type, the
 * Shanghai and Shenzhen stock accounts, the fund account, notification switches and status flags.
 * It holds only fields with matching getters and setters and does no checks, so a new instance
 * starts with null strings, false flags and zero ints until it is filled in.
 */
package com.wellebex.winner.quote.ipo.view;

import java.io.Serializable;

public class IPOAutoSubscribeData implements Serializable {
	/**
	 * The fixed serialVersionUID lets instances serialized earlier still be read after compatible
	 * changes to the fields.
	 */
	private static final long serialVersionUID = 4014315712096060069L;
	/** 提交委托时间 */
	private String entrustTime;
	/** 是否模拟交易 */
	private boolean isMoni;
	/** 交易类型 */
	private String brokerType;
	/** 当前用户 */
	private boolean currnetAccount;
	/** 上海证券账号 */
	private String stockAccountSs;
	/** 深圳证券账号 */
	private String stockAccountSz;
	/** 券商ID */
	private String brokerId;
	
	//交易消息通知开关
	private int msgNotice;
	//新股消息通知开关
	private int newsNotice;

	private String compId;
	/**
	 * Plain int with no unit or range enforced in this class.
	 */
	private int time;
	/**
	 * False on a new instance until setSeted(true) is called.
	 */
	private boolean seted;//已设置过自动申购

	private String brokerName;
	private String fundAccount;
	private boolean isDeleted;

	public String getEntrustTime() {
		return entrustTime;
	}

	public void setEntrustTime(String entrustTime) {
		this.entrustTime = entrustTime;
	}

	public boolean isMoni() {
		return isMoni;
	}

	public void setMoni(boolean isMoni) {
		this.isMoni = isMoni;
	}

	public String getBrokerType() {
		return brokerType;
	}

	public void setBrokerType(String brokerType) {
		this.brokerType = brokerType;
	}

	public boolean isCurrnetAccount() {
		return currnetAccount;
	}

	public void setCurrnetAccount(boolean currnetAccount) {
		this.currnetAccount = currnetAccount;
	}

	public String getStockAccountSs() {
		return stockAccountSs;
	}

	public void setStockAccountSs(String stockAccountSs) {
		this.stockAccountSs = stockAccountSs;
	}

	public String getStockAccountSz() {
		return stockAccountSz;
	}

	public void setStockAccountSz(String stockAccountSz) {
		this.stockAccountSz = stockAccountSz;
	}

	public String getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}

	/**
	 * Stored as int rather than boolean; no values are checked here.
	 */
	public int getMsgNotice() {
		return msgNotice;
	}

	public void setMsgNotice(int msgNotice) {
		this.msgNotice = msgNotice;
	}

	public int getNewsNotice() {
		return newsNotice;
	}

	public void setNewsNotice(int newsNotice) {
		this.newsNotice = newsNotice;
	}

	public boolean isDeleted() {
		return isDeleted;
	}

	/**
	 * The setter is named setIsDeleted while the getter is isDeleted, so anything that pairs them
	 * by name sees different property names.
	 */
	public void setIsDeleted(boolean isDeleted) {
		this.isDeleted = isDeleted;
	}

	public String getCompId() {
		return compId;
	}

	public void setCompId(String compId) {
		this.compId = compId;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public String getBrokerName() {
		return brokerName;
	}

	public void setBrokerName(String brokerName) {
		this.brokerName = brokerName;
	}

	public String getFundAccount() {
		return fundAccount;
	}

	public void setFundAccount(String fundAccount) {
		this.fundAccount = fundAccount;
	}

	public boolean isSeted() {
		return seted;
	}

	public void setSeted(boolean seted) {
		this.seted = seted;
	}

}
