/*
 * Builds the request for function 818056 from two string fields, hs_openid and deal_flag; each
 * setter does nothing on a null dataset and otherwise adds its column, appends a row only when
 * none exists, and writes the value.
 */
package com.wellebex.winner.packet.mdb;

public class DealFlagUpdate extends EntrustBasePacket {
	/**
	 * 功能号 
	 */
	public static final int FUNCTION_ID = 818056;

	public DealFlagUpdate() {
		super(818056);
	}

	public DealFlagUpdate(byte[] inBuf) {
		super(inBuf);
	}

	@Override
	public int getFunctionId() {
		return FUNCTION_ID;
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
	 * 成交标志
	 * @param value
	 */
	
		public void setDealFlag(String value) {
			if (null != this.dataset) {
				this.dataset.addColumn("deal_flag");
				if (this.dataset.getRowCount() == 0)
					this.dataset.appendRow();
				this.dataset.updateString("deal_flag", value);
			}
		}
	
}
