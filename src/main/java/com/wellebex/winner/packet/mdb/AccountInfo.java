/*
 * Reads the reply to function 818054: each getter pulls one column from the inherited dataset,
 * such as the two stock accounts, fund account, broker, comp id, subscribe flag, expiry months,
 * alert settings or openid. All of them return "" when dataset is null or the field is null or
 * empty, never null. The one setter writes hs_openid with the usual column steps, so the openid
 * can be placed in the request before it is sent.
 */
package com.wellebex.winner.packet.mdb;

public class AccountInfo extends EntrustBasePacket {
	/**
	 * 功能号 
	 */
	public static final int FUNCTION_ID = 818054;

	public AccountInfo() {
		super(818054);
	}

	@Override
	public int getFunctionId() {
		// Returns a literal rather than FUNCTION_ID; the constant, this value and the one the
		// no-argument constructor passes must all stay 818054 together.
		return 818054;
	}
	
	public AccountInfo(byte[] inBuf) {
		// Constructor for received bytes, passed unchanged to the base class.
		super(inBuf);
	}
	/**
	 * 上海证券账户
	 */
		public String getStockAccountSs() {
			if (null == dataset) return "";
			// Always true, so a null or empty stock_account_ss becomes ""; any other value is
			// fetched a second time and returned. Every getter below uses the same steps.
			if("String".equals("String")) {
				String text = dataset.getString("stock_account_ss");
				if(text==null||text.length()<=0) return "";
			}
			return dataset.getString("stock_account_ss");
		}
		
		/**
		 * 深圳证券账户
		 */
		public String getStockAccountSz() {
			if (null == dataset) return "";
			if("String".equals("String")) {
				String text = dataset.getString("stock_account_sz");
				if(text==null||text.length()<=0) return "";
			}
			return dataset.getString("stock_account_sz");
		}
		
		/**
		 * 委托时间
		 */
		public String getEntrustTime() {
			if (null == dataset) return "";
			if("String".equals("String")) {
				String text = dataset.getString("entrust_time");
				if(text==null||text.length()<=0) return "";
			}
			return dataset.getString("entrust_time");
		}
		
		/**
		 * 资金账号
		 */
		public String getFundAccount() {
			if (null == dataset) return "";
			if("String".equals("String")) {
				String text = dataset.getString("fund_account");
				if(text==null||text.length()<=0) return "";
			}
			return dataset.getString("fund_account");
		}
		
		/**
		 * 证券公司名称
		 */
		public String getBrokerName() {
			if (null == dataset) return "";
			if("String".equals("String")) {
				String text = dataset.getString("broker_name");
				if(text==null||text.length()<=0) return "";
			}
			return dataset.getString("broker_name");
		}
		
		/**
		 * 证券公司代码
		 */
		public String getBrokerId() {
			if (null == dataset) return "";
			if("String".equals("String")) {
				String text = dataset.getString("broker_id");
				if(text==null||text.length()<=0) return "";
			}
			return dataset.getString("broker_id");
		}
		
		/**
		 * 统一编码
		 */
		public String getCompId() {
			if (null == dataset) return "";
			if("String".equals("String")) {
				String text = dataset.getString("comp_id");
				if(text==null||text.length()<=0) return "";
			}
			return dataset.getString("comp_id");
		}
		
		/**
		 * 订阅标志
		 */
		public String getSubscribeFlag() {
			if (null == dataset) return "";
			if("String".equals("String")) {
				String text = dataset.getString("subscribe_flag");
				if(text==null||text.length()<=0) return "";
			}
			return dataset.getString("subscribe_flag");
		}
		
		/**
		 * 过期月数
		 */
		public String getExpiryMonths() {
			// Returned as text with no parsing: a stored "12" comes back as "12", and a missing
			// value as "" rather than 0.
			if (null == dataset) return "";
			if("String".equals("String")) {
				String text = dataset.getString("expiry_months");
				if(text==null||text.length()<=0) return "";
			}
			return dataset.getString("expiry_months");
		}
		
		/**
		 * jpush提醒闹钟
		 */
		public String getJpushAlert() {
			if (null == dataset) return "";
			if("String".equals("String")) {
				String text = dataset.getString("jpush_alert");
				if(text==null||text.length()<=0) return "";
			}
			return dataset.getString("jpush_alert");
		}
		
		/**
		 * 短信提醒闹钟
		 */
		public String getSmAlert() {
			if (null == dataset) return "";
			if("String".equals("String")) {
				String text = dataset.getString("sm_alert");
				if(text==null||text.length()<=0) return "";
			}
			return dataset.getString("sm_alert");
		}
		
		public void setHsOpenid(String value) {
			if (null != this.dataset) {

				this.dataset.addColumn("hs_openid");
				// Only the first write on an empty data set appends a row; if dataset is null the
				// whole call is skipped and nothing is recorded.
				if (this.dataset.getRowCount() == 0) {
					this.dataset.appendRow();
				}

				this.dataset.updateString("hs_openid", value);
			}
		}

		public String getHsOpenid() {
			// Reads back the column setHsOpenid writes, with the same "" fallback.
			if (null == dataset) return "";
			if("String".equals("String")) {
				String text = dataset.getString("hs_openid");
				if(text==null||text.length()<=0) return "";
			}
			return dataset.getString("hs_openid");
		}
		
	}
