package com.wellebex.winner.packet.trade;

import com.wellebex.winner.packet.base.ResponsePacket;

/**
 * Request and reply for function 667302. The set methods fill one request row, and getEntrustNo
 * reads the reply.
 */
public class EntrustSubmitPacket extends ResponsePacket {

	public static final int FUNCTION_ID = 667302;
	public EntrustSubmitPacket(byte[] data) {
		super(data);
		setFunctionId(FUNCTION_ID);
	}

	/**
	 * Seeds the version column with "1.0.2" through getVersion's fallback. Being the first setter,
	 * this call also creates row 0.
	 */
	public EntrustSubmitPacket() {
		super(FUNCTION_ID);
		setVersion(getVersion());
	}

	public void setBatchNo(String value) {
		if (packet != null) {
			packet.addColumn("batch_no");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				// Runs only while the packet has no row yet, so every setter writes into the same
				// row 0. Nothing happens at all when packet is null.
				packet.appendRow();
			}
			packet.setString("batch_no",value);
		}
	}

	public void setClientRights(String value) {
		if (packet != null) {
			packet.addColumn("client_rights");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("client_rights",value);
		}
	}

	public void setEntrustAmount(String value) {
		if (packet != null) {
			packet.addColumn("entrust_amount");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("entrust_amount",value);
		}
	}

	public void setEntrustBs(String value) {
		if (packet != null) {
			packet.addColumn("entrust_bs");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("entrust_bs",value);
		}
	}

	public void setEntrustPrice(String value) {
		if (packet != null) {
			packet.addColumn("entrust_price");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("entrust_price",value);
		}
	}

	public void setEntrustProp(String value) {
		if (packet != null) {
			packet.addColumn("entrust_prop");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("entrust_prop",value);
		}
	}

	public void setEntrustType(String value) {
		if (packet != null) {
			packet.addColumn("entrust_type");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("entrust_type",value);
		}
	}

	public void setExchangeType(String value) {
		if (packet != null) {
			packet.addColumn("exchange_type");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("exchange_type",value);
		}
	}

	public void setStockAccount(String value) {
		if (packet != null) {
			packet.addColumn("stock_account");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("stock_account",value);
		}
	}

	public void setStockCode(String value) {
		if (packet != null) {
			packet.addColumn("stock_code");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("stock_code",value);
		}
	}

	public void setUserToken(String value) {
		if (packet != null) {
			packet.addColumn("user_token");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("user_token",value);
		}
	}

	public void setVersion(String value) {
		if (packet != null) {
			packet.addColumn("version");
			//标识是否从0 行开始
			if (packet.getRowCount() == 0) {
				packet.appendRow();
			}
			packet.setString("version",value);
		}
	}

	/**
	 * Returns "" rather than null when packet is null or entrust_no is missing or empty.
	 */
	public String getEntrustNo() {
		if(packet == null) return "";
		if("String".equals("String")){
			String value = packet.getString("entrust_no");
			if(value==null||value.length()<=0) return "";
		}
		return packet.getString("entrust_no");
	}

	/**
	 * An absent or empty version falls back to "1.0.2", which the no-arg constructor sends.
	 */
	public String getVersion() {
		if(packet == null) return "1.0.2";
		if("String".equals("String")){
			String value = packet.getString("version");
			if(value==null||value.length()<=0) return "1.0.2";
		}
		return packet.getString("version");
	}

}
