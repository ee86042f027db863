package com.wellebex.armo.sdk.common.config;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide settings of the trade/quote SDK: the application context, the servers, the
 * data width the quote server answers with (64 for 64-bit records), timeouts and the values
 * the server hands back (mark id, session key).
 */
public class AppContext {

	private static final AppContext INSTANCE = new AppContext();

	private Context context;
	private short marketType;
	private int supportFlags;
	private String markId;
	private String sessionKey;
	private String licenseKey;
	private String clientVersion;
	private String clientType;
	private String clientUnique;
	private ConnectTracker tracker;
	private final List<Contract> contracts = new ArrayList<Contract>();
	private int timeout = 30000;
	private int readTimeout = 30000;
	private int heartbeatInterval = 30000;
	private int maxHandlers = 64;
	private boolean codeAliasEnabled;
	private boolean standardCodeEnabled;
	private boolean traceEnabled;
	private boolean directDispatch;

	private AppContext() {
	}

	public static AppContext getInstance() {
		return INSTANCE;
	}

	public void init(Application application) {
		this.context = application;
	}

	public Context getContext() {
		return context;
	}

	/** 64 when the quote server sends 64-bit records. */
	public short getMarketType() {
		return marketType;
	}

	public void setMarketType(short marketType) {
		this.marketType = marketType;
	}

	public void addSupportFlag(short flag) {
		supportFlags |= flag;
	}

	public String getMarkId() {
		return markId;
	}

	public void setMarkId(String markId) {
		this.markId = markId;
	}

	public void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public String getLicenseKey() {
		return licenseKey;
	}

	public License getLicense() {
		License license = new License();
		license.setLicenseKey(licenseKey);
		return license;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public String getClientType() {
		return clientType;
	}

	public String getClientUnique() {
		return clientUnique;
	}

	public ConnectTracker getTracker() {
		return tracker;
	}

	public void setTracker(ConnectTracker tracker) {
		this.tracker = tracker;
	}

	public void addContract(Contract contract) {
		contracts.add(contract);
	}

	/** The servers added so far, or null while none is known (callers then report a failed connect). */
	public List<Contract> getItnContracts() {
		return contracts.isEmpty() ? null : contracts;
	}

	/** Request timeout and connection idle time in ms. */
	public int getTimeout() {
		return timeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public int getHeartbeatInterval() {
		return heartbeatInterval;
	}

	public int getMaxHandlers() {
		return maxHandlers;
	}

	public boolean isCodeAliasEnabled() {
		return codeAliasEnabled;
	}

	public boolean isStandardCodeEnabled() {
		return standardCodeEnabled;
	}

	public boolean isTraceEnabled() {
		return traceEnabled;
	}

	public boolean isDirectDispatch() {
		return directDispatch;
	}

}
