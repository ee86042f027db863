/*
 * Wraps the request and reply for the bank transfer query identified by FUNCTION_ID14. Request
 * fields are written as string columns of the inherited dataset. The reply's serial number and
 * version are read back from that dataset, with empty or missing values mapped to a default.
 */
package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

public class BankTransferQuery2 extends ResponsePacket {

	/**
	 * 银行转账查询2
	 */
	public static final int FUNCTION_ID14 = 667203;
	
	/**
	 * Building from received bytes only sets the function id; unlike the no-argument constructor,
	 * it does not seed a version column.
	 */
	public BankTransferQuery2(byte[] buff) {
		super(buff);
		setFunctionId(FUNCTION_ID14); 
	}
	/**
	 * Seeds the version at construction: getVersion yields "1.0.2" when nothing is stored yet, and
	 * setVersion writes that back, so a new request carries a version without the caller setting
	 * one. If the dataset is null, both calls fall through and nothing is stored.
	 */
	public BankTransferQuery2(){
		super(FUNCTION_ID14); 
		setVersion(getVersion());
	}
	
	/**
	 * Same pattern as every setter here: add the column, ensure a row exists, write the value;
	 * with a null dataset the value is silently dropped.
	 */
	public void setBankAccount(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("bank_account");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("bank_account", value);
		}
	}
	
	public void setBankNo(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("bank_no");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("bank_no", value);
		}
	}
	
	public void setDebitKind(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("debit_kind");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("debit_kind", value);
		}
	}
	
	public void setHolderName(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("holder_name");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("holder_name", value);
		}
	}
	
	public void setIdKind(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("id_kind");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("id_kind", value);
		}
	}
	
	public void setIdNo(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("id_no");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("id_no", value);
		}
	}
	
	public void setMoneyType(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("money_type");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("money_type", value);
		}
	}
	
	public void setOccurBalance(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("occur_balance");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("occur_balance", value);
		}
	}
	
	public void setRemark(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("remark");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("remark", value);
		}
	}
	
	public void setUserToken(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("user_token");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("user_token", value);
		}
	}
	
	public void setVersion(String value){
		if (this.dataset != null) {
			this.dataset.addColumn("version");
			if (this.dataset.getRowCount() == 0) {
				this.dataset.appendRow();
			}
			this.dataset.updateString("version", value);
		}
	}
	
	/**
	 * 返回流水号
	 * @return String
	 *
	 */	
	public String getSerialNo() {
		if (dataset == null) {
			return "";
		}
		// The condition compares two equal literals, so the empty check always runs, and a null or
		// zero-length serial_no becomes "" rather than null.
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("serial_no");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "";
			} 
		}
		// The column is read a second time to return it; the value checked above is not reused.
		return dataset.getString("serial_no");
	}
	
	/**
	 * 返回版本号
	 * @return String
	 *
	 */	
	public String getVersion() {
		// For example, a reply with no version value or an empty one gives "1.0.2", the same value
		// returned when the dataset is missing.
		if (dataset == null) {
			return "1.0.2";
		}
		if ("String".equals("String")) {
			String fieldValue = dataset.getString("version");
			if (fieldValue == null|| fieldValue.length() <=0){
				return "1.0.2";
			} 
		}
		return dataset.getString("version");
	}

	
}
