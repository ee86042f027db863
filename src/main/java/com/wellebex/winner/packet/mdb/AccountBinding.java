/*
 * Builds the request for function 818052 from account, broker, alert and openid fields, and reads
 * return_code, message, broker_name and hs_openid from the reply. Every setter works on the
 * inherited dataset: it does nothing when dataset is null, otherwise it adds its column, appends a
 * row only when the data set has none, and writes the value as a string. Because of that check,
 * setters can run in any order and a series of them appends at most one row. Every getter returns
 * "" rather than null when the data set or the field is missing or empty.
 */
package com.wellebex.winner.packet.mdb;

public class AccountBinding extends EntrustBasePacket {
	/**
	 * 功能号 
	 */
	public static final int FUNCTION_ID = 818052;

	public AccountBinding() {
		// Passes the same number as FUNCTION_ID; if the two drift apart, the id given to the base
		// differs from what getFunctionId reports.
		super(818052);
	}

	public AccountBinding(byte[] inBuf) {
		// Constructor for received bytes, passed unchanged to the base class.
		super(inBuf);
	}

	@Override
	public int getFunctionId() {
		return FUNCTION_ID;
	}

	
	/**
	 * 资金账号
	 * @param value
	 */
	
		@Override
		public void setFundAccount(String value) {
			// Overrides the base setter with the same column steps; on a packet whose dataset is
			// null the call returns silently, so a missing data set never throws here.
			if (null != this.dataset) {
				this.dataset.addColumn("fund_account");
				// For example, setFundAccount then setBrokerId on a fresh data set: the first sees
				// a row count of 0 and appends, the second sees 1 and only adds and writes its
				// column.
				if (this.dataset.getRowCount() == 0)
					this.dataset.appendRow();
				this.dataset.updateString("fund_account", value);
			}
		}
		
				public void setStockAccountSs(String value) {
					if (null != this.dataset) {
						this.dataset.addColumn("stock_account_ss");
						if (this.dataset.getRowCount() == 0)
							this.dataset.appendRow();
						this.dataset.updateString("stock_account_ss", value);
					}
				}
			

				public void setEntrustTime(String value) {
					if (null != this.dataset) {
						this.dataset.addColumn("entrust_time");
						if (this.dataset.getRowCount() == 0)
							this.dataset.appendRow();
						this.dataset.updateString("entrust_time", value);
					}
				}
				public void setStockAccountSz(String value) {
					if (null != this.dataset) {
						this.dataset.addColumn("stock_account_sz");
						if (this.dataset.getRowCount() == 0)
							this.dataset.appendRow();
						this.dataset.updateString("stock_account_sz", value);
					}
				}
				public String getBrokerName() {
					if (null == dataset) return "";
					// The condition is always true, so the block only turns a null or empty
					// broker_name into ""; any other value is read a second time and returned.
					if("String".equals("String")) {
						String text = dataset.getString("broker_name");
						if(text==null||text.length()<=0) return "";
					}
					return dataset.getString("broker_name");
				}
				
					public void setMobileNum(String value) {
						if (null != this.dataset) {
							this.dataset.addColumn("mobile_num");
							if (this.dataset.getRowCount() == 0)
								this.dataset.appendRow();
							this.dataset.updateString("mobile_num", value);
						}
					}
				

					/**
					 * 统一编码
					 * @param value
					 */
					
						@Override
						public void setCompId(String value) {
							if (null != this.dataset) {
								this.dataset.addColumn("comp_id");
								if (this.dataset.getRowCount() == 0)
									this.dataset.appendRow();
								this.dataset.updateString("comp_id", value);
							}
						}
					

	/**
	 * 证券公司代码
	 * @param value
	 */
	
		public void setBrokerId(String value) {
			if (null != this.dataset) {
				this.dataset.addColumn("broker_id");
				if (this.dataset.getRowCount() == 0)
					this.dataset.appendRow();
				this.dataset.updateString("broker_id", value);
			}
		}
	

	/**
	 * 证券公司名称
	 * @param value
	 */
	
		public void setBrokerName(String value) {
			if (null != this.dataset) {
				this.dataset.addColumn("broker_name");
				if (this.dataset.getRowCount() == 0)
					this.dataset.appendRow();
				this.dataset.updateString("broker_name", value);
			}
		}
	
		public void setSubscribeFlag(String value) {
			if (null != this.dataset) {
				this.dataset.addColumn("subscribe_flag");
				if (this.dataset.getRowCount() == 0)
					this.dataset.appendRow();
				this.dataset.updateString("subscribe_flag", value);
			}
		}

		public void setExpiryDate(String value) {
			if (null != this.dataset) {
				this.dataset.addColumn("expiry_date");
				if (this.dataset.getRowCount() == 0)
					this.dataset.appendRow();
				this.dataset.updateString("expiry_date", value);
			}
		}

		public void setJpushAlert(String value) {
			if (null != this.dataset) {
				this.dataset.addColumn("jpush_alert");
				if (this.dataset.getRowCount() == 0)
					this.dataset.appendRow();
				this.dataset.updateString("jpush_alert", value);
			}
		}
	
		public void setSmAlert(String value) {
			if (null != this.dataset) {
				this.dataset.addColumn("sm_alert");
				if (this.dataset.getRowCount() == 0)
					this.dataset.appendRow();
				this.dataset.updateString("sm_alert", value);
			}
		}
	
	/**
	 * open_id
	 * @param value
	 */
	
		public void setHsOpenid(String value) {
			if (null != this.dataset) {
				this.dataset.addColumn("hs_openid");
				if (this.dataset.getRowCount() == 0)
					this.dataset.appendRow();
				this.dataset.updateString("hs_openid", value);
			}
		}
	
	/**
	 * 
	 * 返回代码
	 * @return
	 */
	
		public String getReturnCode() {
			// A missing data set, a null field and an empty field all give "", so callers cannot
			// tell those three cases apart from the result alone.
			if (null == dataset) return "";
			if("String".equals("String")) {
				String text = dataset.getString("return_code");
				if(text==null||text.length()<=0) return "";
			}
			return dataset.getString("return_code");
		}
	

	/**
	 * 
	 * 错误提示
	 * @return
	 */
	
		public String getMessage() {
			// Reads the "message" field of the data set. This is not the dataset.getRowCount() call
			// the setters use.
			if (null == dataset) return "";
			// Same fallback rule as getReturnCode.
			if("String".equals("String")) {
				String text = dataset.getString("message");
				if(text==null||text.length()<=0) return "";
			}
			return dataset.getString("message");
		}
	

	/**
	 * 
	 * open_id
	 * @return
	 */
	
		public String getHsOpenid() {
			// Reads hs_openid, the same column setHsOpenid adds, with the same "" fallback.
			if (null == dataset) return "";
			if("String".equals("String")) {
				String text = dataset.getString("hs_openid");
				if(text==null||text.length()<=0) return "";
			}
			return dataset.getString("hs_openid");
		}
	

}
