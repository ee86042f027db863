package com.wellebex.winner.model;

import com.wellebex.winner.trade.model.TypeName;

import java.io.Serializable;
import java.util.List;

/**
 * 类BrokerParam保存券商的连接配置信息
 */
public class BrokerParam implements Serializable {
	/**
	 * Changing this value stops BrokerParam objects serialized with the current value from being
	 * read back.
	 */
	private static final long serialVersionUID = -7858849787566592652L;
	
    /**
     * These lists are serialized with the object, so every element must itself be serializable.
     * The setters store the caller's list, not a copy, so later changes to that list show here.
     */
    private List<TypeName> tradeTypes;
    private List<TypeName> branchs;
    private List<TypeName> authProductType;
    
	private String id;
	private String appNo;
	private String appType;
	private String compId;
	private String noticeAddr;
	
	/**
	 * 入金帐号输入内容0：手机号，1：资金帐号，2：银行卡号
	 */
	private List<TypeName> inputContent;
	
	/**
	 * 是否集中代销
	 */
	private boolean isCentralized;
	
	/**
	 * 是否ITN连接
	 */
	private boolean isItnConn;
	
    /**
     * 备用字段 1
     */
	private String userParam1;
	
	/**
	 * 备用字段 2
	 */
	private String userParam2;
	
	/**
	 * 备用字段 3
	 */
	private String userParam3;
	
	private String macs_address;
	
	/**
	 * 券商logo地址
	 */
	private String brokerLogo;
	
	/**
	 * 券商委托方式 num：按数量委托  input：按金额或函数委托
	 */
	private String entrustWay;
	
	/**
	 * 是否掌银
	 */
	private boolean bankEnable;

	/**
	 * 设置交易类型
	 * @param tradeTypes tradeTypes
	 */
	public void setTradeTypes(List<TypeName> tradeTypes) {
	    this.tradeTypes = tradeTypes;
	}

	/**
	 * 构造方法
	 * @param id id
	 */
	public BrokerParam(String id) {
	    super();
	    // Only id is set here. Every other field stays null, or false for the booleans, until its
	    // setter runs.
	    this.id = id;
	}
	
	/**
	 * 设置应用编号
	 * @param appNo appNo
	 */
	public void setAppNo(String appNo) {
	    this.appNo = appNo;
	}
	
	/**
	 * 设置交易帐号类型
	 * @param appType appType
	 */
	public void setAppType(String appType) {
	    this.appType = appType;
	}
	
	/**
	 * 设置上线品种
	 * @param authProductType authProductType
	 */
	public void setAuthProductType(List<TypeName> authProductType) {
	    this.authProductType = authProductType;
	}
	
	/**
	 * 输入内容
	 * @param inputContent inputContent
	 */
	public void setInputContent(List<TypeName> inputContent) {
	    this.inputContent = inputContent;
	}
	
	/**
	 * 设置交易终端公司id
	 * @param compId compId
	 */
	public void setCompId(String compId) {
	    this.compId = compId;
	}
	
	/**
	 * 设置mac地址
	 * @param macs_srv macs_address
	 */
	public void setMacsAddress(String macs_srv) {
	    macs_address = macs_srv;
	}

    /**
     * 获取交易类型
     * @return tradeTypes
     */
	public List<TypeName> getTradeTypes() {
		return tradeTypes;
	}

	/**
	 * 获取应用编号
	 * @return appNo
	 */
	public String getAppNo() {
		return appNo;
	}
	
	/**
	 * 取交易帐户类型
	 * @return appType
	 */
	public String getAppType() {
		return appType;
	}
	
	/**
	 * 取上线品种
	 * @return authProductType
	 */
	public List<TypeName> getAuthProductType() {
		return authProductType;
	}

	/**
	 * 取应用id
	 * @return id
	 */
	public String getId() {
		return id;
	}

	/**
	 * 取交易终端公司id
	 * @return compId
	 */
	public String getCompId() {
		return compId;
	}

	/**
	 * 取输入内容
	 * @return inputContent
	 */
    public List<TypeName> getInputContent() {
        return inputContent;
    }

    /**
     * 取mac地址
     * @return macs_address
     */
    public String getMacsAddress() {
        return macs_address;
    }

	/**
	 * 获取券商logo地址
	 * @return brokerLogo
	 */
	public String getBrokerLogo() {
		return brokerLogo;
	}

	/**
	 * 设置券商logo地址
	 */
	public void setBrokerLogo(String brokerLogo) {
		this.brokerLogo = brokerLogo;
	}

	/**
	 * 获取券商委托方式
	 * @return entrustWay
	 */
	public String getEntrustWay() {
		return entrustWay;
	}

	/**
	 * 设置券商委托方式
	 * @param entrustWay
	 */
	public void setEntrustWay(String entrustWay) {
		this.entrustWay = entrustWay;
	}

    /**
     * @return userParam1
     */
    public String getUserParam1() {
        return userParam1;
    }

    /**
     * @param userParam1
     */
    public void setUserParam1(String userParam1) {
        this.userParam1 = userParam1;
    }

    /**
     * @return userParam2
     */
    public String getUserParam2() {
        return userParam2;
    }

    /**
     * @param userParam2
     */ 
    public void setUserParam2(String userParam2) {
        this.userParam2 = userParam2;
    }

    /**
     * @return userParam3
     */
    public String getUserParam3() {
        return userParam3;
    }

    /**
     * @param userParam3
     */
    public void setUserParam3(String userParam3) {
        this.userParam3 = userParam3;
    }

    /**
     * 是否集中代销
     * @return isCentralized
     */
    public boolean isCentralized() {
        return isCentralized;
    }

    /**
     * 设置集中代销
     * @param isCentralized
     */
    public void setCentralized(boolean isCentralized) {
        this.isCentralized = isCentralized;
    }

    /**
     * 是否ITN连接
     * @return isItnConn
     */
    public boolean isItnConn() {
        return isItnConn;
    }

    /**
     * @param isItnConn the isItnConn to set
     */
    public void setItnConn(boolean isItnConn) {
        this.isItnConn = isItnConn;
    }

    public String getNoticeAddr() {
        return noticeAddr;
    }

    public void setNoticeAddr(String noticeAddr) {
        this.noticeAddr = noticeAddr;
    }

    public void setBranchs(List<TypeName> branchs) {
        this.branchs = branchs;
    }

    public List<TypeName> getBranchs() {
        return branchs;
    }
    
    /**
     * 只有"4"和"5"原样返回，其余返回"0"
     */
    public static String getContentType(String type){
    	// Null maps to "0", the same as any other unrecognised value.
    	if(type == null){
    		return "0";
    	}else{
    		// Only "4" and "5" pass through unchanged. Example: "5" gives "5", while "2" or ""
    		// gives "0". The comparison is exact, so " 4" with a space also gives "0".
    		return (type.equals("5") || type.equals("4")) ? type : "0";
    	}
    }

	/**
	 * 是否支持掌银
	 * @return bankEnable
	 */
	public boolean isBankEnable() {
		return bankEnable;
	}

	/**
	 * 设置是否支持掌银
	 * @param bankEnable
	 */
	public void setBankEnable(boolean bankEnable) {
		this.bankEnable = bankEnable;
	}
	
	/**
	 * Defaults to false, so a broker counts as not supporting 预埋单 until setMDEnable(true) is
	 * called.
	 */
	private boolean mdEnable;
	
	/**
	 * 设置券商是否支持预埋单
	 * @param enable
	 */
	public void setMDEnable(boolean enable) {
		this.mdEnable = enable;
	}

	/**
	 * 券商是否支持预埋单
	 * @return
	 */
	public boolean isMDEnable() {
		return mdEnable;
	}
	
}
