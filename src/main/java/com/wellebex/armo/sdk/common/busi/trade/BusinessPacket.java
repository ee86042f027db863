package com.wellebex.armo.sdk.common.busi.trade;

/**
 * Business packet of the trade counter. A request keeps its fields in one row of the dataset
 * that the SDK layer packs and sends; a reply is unpacked into rows that are read back by column
 * name. The subsystem picks the counter: 103 stock, 111 futures, 112 margin.
 */
public class BusinessPacket extends BizMessage {

	public static final int SUB_SYSTEM_STOCK = 103;

	public BusinessPacket(int functionId) {
		this(SUB_SYSTEM_STOCK, functionId);
	}

	public BusinessPacket(int subSystemNo, int functionId) {
		super(functionId);
		setSubSystemNo(subSystemNo);
	}

	public BusinessPacket(byte[] data) {
		super(data);
	}

	public void setExchangeType(String exchangeType) {
		setParam("exchange_type", exchangeType);
	}

	public boolean deleteRow(int row) {
		return dataset != null && dataset.deleteRow(row);
	}
}
