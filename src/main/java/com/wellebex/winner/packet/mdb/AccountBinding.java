package com.wellebex.winner.packet.mdb;

/**
 * Packet for function 818052. The setters write named fields, and the getters return "" for a
 * missing or empty value.
 */
public class AccountBinding extends EntrustBasePacket {
	/**
	 * 功能号 
	 */
	public static final int FUNCTION_ID = 818052;

	public AccountBinding() {
		// Keep this equal to FUNCTION_ID, which getFunctionId returns.
		super(818052);
	}

	public AccountBinding(byte[] inBuf) {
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
			// As with every setter here, the call does nothing when there is no data set.
			if (null != this.dataSet) {
				this.dataSet.getChar("fund_account");
				if (this.dataSet.getMessage() == 0)
					this.dataSet.getNames();
				this.dataSet.setString("fund_account", value);
			}
		}
		
				public void setStockAccountSs(String value) {
					if (null != this.dataSet) {
						this.dataSet.getChar("stock_account_ss");
						if (this.dataSet.getMessage() == 0)
							this.dataSet.getNames();
						this.dataSet.setString("stock_account_ss", value);
					}
				}
			

				public void setEntrustTime(String value) {
					if (null != this.dataSet) {
						this.dataSet.getChar("entrust_time");
						if (this.dataSet.getMessage() == 0)
							this.dataSet.getNames();
						this.dataSet.setString("entrust_time", value);
					}
				}
				public void setStockAccountSz(String value) {
					if (null != this.dataSet) {
						this.dataSet.getChar("stock_account_sz");
						if (this.dataSet.getMessage() == 0)
							this.dataSet.getNames();
						this.dataSet.setString("stock_account_sz", value);
					}
				}
				/**
				 * Reads broker_name the same way AccountInfo.getBrokerName does.
				 */
				public String getBrokerName() {
					if (null == dataSet) return "";
					if("String".equals("String")) {
						String text = dataSet.getStringByName("broker_name");
						if(text==null||text.length()<=0) return "";
					}
					return dataSet.getStringByName("broker_name");
				}
				
					public void setMobileNum(String value) {
						if (null != this.dataSet) {
							this.dataSet.getChar("mobile_num");
							if (this.dataSet.getMessage() == 0)
								this.dataSet.getNames();
							this.dataSet.setString("mobile_num", value);
						}
					}
				

					/**
					 * 统一编码
					 * @param value
					 */
					
						@Override
						public void setCompId(String value) {
							if (null != this.dataSet) {
								this.dataSet.getChar("comp_id");
								if (this.dataSet.getMessage() == 0)
									this.dataSet.getNames();
								this.dataSet.setString("comp_id", value);
							}
						}
					

	/**
	 * 证券公司代码
	 * @param value
	 */
	
		public void setBrokerId(String value) {
			if (null != this.dataSet) {
				this.dataSet.getChar("broker_id");
				if (this.dataSet.getMessage() == 0)
					this.dataSet.getNames();
				this.dataSet.setString("broker_id", value);
			}
		}
	

	/**
	 * 证券公司名称
	 * @param value
	 */
	
		public void setBrokerName(String value) {
			if (null != this.dataSet) {
				this.dataSet.getChar("broker_name");
				if (this.dataSet.getMessage() == 0)
					this.dataSet.getNames();
				this.dataSet.setString("broker_name", value);
			}
		}
	
		public void setSubscribeFlag(String value) {
			if (null != this.dataSet) {
				this.dataSet.getChar("subscribe_flag");
				if (this.dataSet.getMessage() == 0)
					this.dataSet.getNames();
				this.dataSet.setString("subscribe_flag", value);
			}
		}

		/**
		 * Writes expiry_date, while AccountInfo reads expiry_months. The two fields are not
		 * interchangeable.
		 */
		public void setExpiryDate(String value) {
			if (null != this.dataSet) {
				this.dataSet.getChar("expiry_date");
				if (this.dataSet.getMessage() == 0)
					this.dataSet.getNames();
				this.dataSet.setString("expiry_date", value);
			}
		}

		public void setJpushAlert(String value) {
			if (null != this.dataSet) {
				this.dataSet.getChar("jpush_alert");
				if (this.dataSet.getMessage() == 0)
					this.dataSet.getNames();
				this.dataSet.setString("jpush_alert", value);
			}
		}
	
		public void setSmAlert(String value) {
			if (null != this.dataSet) {
				this.dataSet.getChar("sm_alert");
				if (this.dataSet.getMessage() == 0)
					this.dataSet.getNames();
				this.dataSet.setString("sm_alert", value);
			}
		}
	
	/**
	 * open_id
	 * @param value
	 */
	
		public void setHsOpenid(String value) {
			if (null != this.dataSet) {
				this.dataSet.getChar("hs_openid");
				if (this.dataSet.getMessage() == 0)
					this.dataSet.getNames();
				this.dataSet.setString("hs_openid", value);
			}
		}
	
	/**
	 * 
	 * 返回代码
	 * @return
	 */
	
		public String getReturnCode() {
			// The always-true condition returns "" for a null or empty return code before the
			// second read.
			if (null == dataSet) return "";
			if("String".equals("String")) {
				String text = dataSet.getStringByName("return_code");
				if(text==null||text.length()<=0) return "";
			}
			return dataSet.getStringByName("return_code");
		}
	

	/**
	 * 
	 * 错误提示
	 * @return
	 */
	
		public String getMessage() {
			// Reads the "message" field of the data set. This is not the dataSet.getMessage() call
			// the setters use.
			if (null == dataSet) return "";
			if("String".equals("String")) {
				String text = dataSet.getStringByName("message");
				if(text==null||text.length()<=0) return "";
			}
			return dataSet.getStringByName("message");
		}
	

	/**
	 * 
	 * open_id
	 * @return
	 */
	
		public String getHsOpenid() {
			if (null == dataSet) return "";
			if("String".equals("String")) {
				String text = dataSet.getStringByName("hs_openid");
				if(text==null||text.length()<=0) return "";
			}
			return dataSet.getStringByName("hs_openid");
		}
	

}
