/*
 * Holds the parameters of one trade login and leaves sending and reply handling to subclasses.
 * Callers fill the fields through the setters and then call login, which records the user
 * credentials and calls the subclass's sendRequest. The reply comes back through handleResponse
 * along with the activity that shows it. setTradeAccount supplies the account and the remember
 * choice that saveAccountToCache acts on, so it must be called before a subclass runs that method.
 */
package com.wellebex.winner.trade.activity.login;

import android.app.Activity;
import android.os.Handler;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.model.TradeAccount;

/**
 * 各种交易登陆方式的抽象类
 */
public abstract class AbstractLogin {
	/**
	 * Stored from the constructor for subclasses; the base class itself never posts to it.
	 */
	protected Handler handler;
	
	protected String businessType;
	protected String bizKind;
	protected String bizSubKind;

	protected String entrustWay;
	protected String branch;

	protected String account;
	protected String password;

	/**
	 * Filled only by login, separately from account and password, which come from their own
	 * setters.
	 */
	protected String userId;
	protected String userPassword;

	protected String internalIp;
	protected String exchangeType;

	protected String hardwareInfo;
	protected boolean saveAccount;
	protected TradeAccount tradeAccount;

	protected String loginType;
	
	protected String compId;
	
	protected String clientKey;
	
	protected String terminalOs;
	
	protected String clientVersion;

	public String getInternalIp() {
		return internalIp;
	}

	public void setInternalIp(String internalIp) {
		this.internalIp = internalIp;
	}

	public String getHardwareInfo() {
		return hardwareInfo;
	}

	public void setHardwareInfo(String hardwareInfo) {
		this.hardwareInfo = hardwareInfo;
	}

	public String getTerminalOs() {
		return terminalOs;
	}

	public void setTerminalOs(String terminalOs) {
		this.terminalOs = terminalOs;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public AbstractLogin(Handler uiHandler) {
		this.handler = uiHandler;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}

	/**
	 * Both kinds are set together; there is no setter for either one alone.
	 */
	public void setBizKinds(String bizKind, String bizSubKind) {
		this.bizKind = bizKind;
		this.bizSubKind = bizSubKind;
	}

	public String getBizKind() {
		return bizKind;
	}

	public String getBizSubKind() {
		return bizSubKind;
	}

	public void setEntrustWay(String entrustWay) {
		this.entrustWay = entrustWay;
	}

	public String getEntrustWay() {
		return entrustWay;
	}

	public void setBranch(String branch) {
		this.branch = branch;
	}

	public String getBranch() {
		return this.branch;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPassword() {
		return this.password;
	}

	/**
	 * 发送登陆包
	 */
	public abstract int sendRequest();

	/**
	 * 处理登陆包
	 */
	public abstract boolean handleResponse(ResponseMessage message,Activity activity);
	
	public void setClientKey(String clientKey){
		this.clientKey = clientKey;		
	}
	
	public void setCompId(String compId){
		this.compId = compId;
	}

	/**
	 * The credentials are stored before sendRequest is called, so the subclass can read them from
	 * the fields. The returned int comes straight from the subclass.
	 */
	public int login(String userId, String userPassword) {
		this.userId = userId;
		this.userPassword = userPassword;
		return sendRequest();
	}

	/**
	 * 是否需要确认登陆信息
	 */
	public boolean isConfirmRequired() {
		// Default for login types without a confirmation step; subclasses may override it to
		// return true.
		return false;
	}
	
	/**
	 * Final, so every login type records the account the same way; saveAccountToCache reads both
	 * values set here.
	 */
	public final void setTradeAccount(boolean saveAccount, TradeAccount mTradeAccount) {
		this.saveAccount = saveAccount;
		this.tradeAccount = mTradeAccount;
	}
	
	/**
	 * With saveAccount set, the account is saved and made the current one. Otherwise it is only
	 * kept as the temporary account (the session's) and dropped from the saved ones, as
	 * LoginActivity.saveAccount does for an unticked remember box.
	 */
	protected final void saveAccountToCache() {
		// If setTradeAccount was never called, saveAccount keeps its default false and
		// tradeAccount stays null, so the else branch runs with null.
		if (saveAccount) {
			WinnerApplication.getInstance().getDataManager().addTradeAccount(tradeAccount);
			WinnerApplication.getInstance().getDataManager().selectTradeAccount(tradeAccount);
		} else {
			WinnerApplication.getInstance().getDataManager().removeTradeAccount(tradeAccount);
		}
	}

	public void setExchangeType(String exchangeType) {
		this.exchangeType = exchangeType;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}
}
