package com.wellebex.winner.model;

import android.text.TextUtils;

import com.wellebex.winner.packet.web.uc.model.EmployeeInfo;

import java.io.Serializable;

/**
 * 功能说明:终端登录记录用户信息
 */
public class TradeAccount implements Serializable{
	
	public static final String TRADE_TYPE_STOCK_A = "1";
	public static final String TRADE_TYPE_STOCK_B = "2";
	public static final String TRADE_TYPE_THIRD_MARKET = "3";
	public static final String TRADE_TYPE_FUTURES = "6";
	public static final String TRADE_TYPE_MARGIN = "7";
	public static final String TRADE_TYPE_OPTION = "8";
	public static final String TRADE_TYPE_HK = "4";
	public static final String TRADE_TYPE_USA = "5";
	public static final String TRADE_TYPE_WJS = "9";
	/** 
	 * 记录标识码，由时间戳生成
	 */ 
	private String id;
	/** 
	 * 证券公司ID
	 */ 
	private String brokerId;
	/** 
	 * 证券公司类型 
	 */ 
	private String brokerType = "1"; // 默认为证券类型  
	/** 
	 * 交易账户类型
	 */ 
	private String tradeType;
	/** 
	 * 客户营业部
	 */ 
	private String branch;
	/** 
	 * 入金帐号输入内容
	 */ 
	private String inputContent;
	/** 
	 * 资金账号
	 */ 
	private String account;
	/** 
	 * 交易密码
	 */ 
	private String safe;
	/**
	 * 模拟大赛的参赛者信息，不随帐户保存
	 */
	private transient EmployeeInfo employeeInfo;
	
	/**
	 * 用指定id初始化用户信息
	 * @param id
	 */
	private TradeAccount(String id) {
		  // Used only by parseTradeAccount to restore a stored id.
		  this.id =id;
	  }
	/** 
	 * 无参构造函数，id取当前时间戳
	 */ 
	public TradeAccount() {
		// The id is the creation time in milliseconds, so two accounts created in the same
		// millisecond get the same id and therefore compare equal.
		id = String.valueOf(System.currentTimeMillis());
	}
	
	/**
	 * @return brokerType
	 */
	public String getBrokerType() {
		return brokerType;
	}
	/**
	 * @param brokerType 要设置的 brokerType
	 */
	public void setBrokerType(String brokerType) {
		this.brokerType = brokerType;
	}
	/**
	 * @return brokerId
	 */
	public String getBrokerId() {
		return brokerId;
	}
	/**
	 * @param brokerId 要设置的 brokerId
	 */
	public void setBrokerId(String brokerId) {
		this.brokerId = brokerId;
	}
	/**
	 * @return tradeType
	 */
	public String getTradeType() {
		return tradeType;
	}
	/**
	 * @param tradeType 要设置的 tradeType
	 */
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	/**
	 * @return branch
	 */
	public String getBranch() {
		return branch;
	}
	/**
	 * @param branch 要设置的 branch
	 */
	public void setBranch(String branch) {
		this.branch = branch;
	}
	/**
	 * @return inputContent
	 */
	public String getInputContent() {
		return inputContent;
	}
	/**
	 * @param inputContent 要设置的 inputContent
	 */
	public void setInputContent(String inputContent) {
		this.inputContent = inputContent;
	}
	/**
	 * @return account
	 */
	public String getAccount() {
		return account;
	}
	/**
	 * @param account 要设置的 account
	 */
	public void setAccount(String account) {
		this.account = account;
	}
	/**
	 * @return safe
	 */
	public String getSafe() {
		return safe;
	}
	/**
	 * @param safe 要设置的 safe
	 */
	public void setSafe(String safe) {
		this.safe = safe;
	}
	public void setEmployeeInfo(EmployeeInfo employeeInfo) {
		this.employeeInfo = employeeInfo;
	}
	/**
	 * @return id
	 */
	public String getId() {
		return id;
	}
	/**
	 * id相同，或其余各字段都相同时视为相等
	 * @param obj
	 * @return 
	 */
	@Override
	public boolean equals(Object obj) {
		if(!(obj instanceof TradeAccount)) return false;
		TradeAccount tradeAccount = (TradeAccount) obj;
		boolean branchequal;
		if(branch == null && tradeAccount.getBranch() == null) branchequal = true;
		else if(branch == null && tradeAccount.getBranch() != null) branchequal = false;
		else if(branch != null && tradeAccount.getBranch() == null) branchequal = false;
		else branchequal = branch.equals(tradeAccount.getBranch());
		// Accounts with the same id are equal whatever their other fields hold. Otherwise
		// brokerId, tradeType, branch, inputContent, account and safe must all match, a null
		// field matching only null. brokerType is never compared.
		if(id.equals(tradeAccount.getId()) || (TextUtils.equals(brokerId, tradeAccount.getBrokerId()) 
				&& TextUtils.equals(tradeType, tradeAccount.getTradeType())
				&& branchequal
				&& TextUtils.equals(inputContent, tradeAccount.getInputContent())
				&& TextUtils.equals(account, tradeAccount.getAccount())
				&& TextUtils.equals(safe, tradeAccount.getSafe()))) return true;
 		else return false;
	}
	
	/**
	 * 相等可由id或其余字段成立，没有单个字段能与equals保持一致，故返回常量
	 * @return 
	 */
	@Override
	public int hashCode() {
		return 0;
	}
	
	/**
	* 以":"分隔的各字段
	* @return 
	* @see java.lang.Object#toString() 
	*/
	@Override
	public String toString() {
		// Fields are joined with ":", and null fields become the text "null", which
		// parseTradeAccount reads back as that text. A field that contains ":" shifts every later
		// field.
		return new StringBuffer().append(id).append(":").append(brokerId).append(":").append(tradeType).append(":")
				.append(branch).append(":").append(inputContent)
				.append(":").append(account).append(":").append(safe).append(":")
				.append(brokerType).toString();
	}
	
	/**
	 * 从toString()的格式解析，字段不足7个时返回null
	 * @return
	 */
	public static TradeAccount parseTradeAccount(String infoStr){
		TradeAccount tradeAccount = null;
		if(infoStr != null){
			String[] infos = infoStr.split(":");
			// split drops trailing empty strings, so empty final fields can push the count below 7
			// and make this return null.
			if(infos.length < 7) return tradeAccount;
			tradeAccount = new TradeAccount(infos[0]);
			tradeAccount.setBrokerId(infos[1]);
			tradeAccount.setTradeType(infos[2]);
			tradeAccount.setBranch(infos[3]);
			tradeAccount.setInputContent(infos[4]);
			tradeAccount.setAccount(infos[5]);
			tradeAccount.setSafe(infos[6]);
			if (infos.length > 7) {
				tradeAccount.setBrokerType(infos[7]);
			} else {
				// A seven-field string carries no brokerType and is read as "1".
				tradeAccount.setBrokerType("1"); // 没有此字段的都是证券类型
			}
		}
		return tradeAccount;
	}
}
