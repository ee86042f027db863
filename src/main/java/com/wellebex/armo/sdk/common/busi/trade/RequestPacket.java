package com.wellebex.armo.sdk.common.busi.trade;

/**
 * Request built from a subsystem and function id whose fields are set by name; the reply is read
 * by name or column by column for the generic table rows.
 */
public class RequestPacket extends TradePacket {

	public RequestPacket(int subSystemNo, int functionId) {
		super(subSystemNo, functionId);
	}

	public RequestPacket(byte[] data) {
		super(data);
	}

	/** Column numbers of the reply, 1-based as the dataset counts them. */
	public int[] getColumnIds() {
		int count = dataset == null ? 0 : dataset.getColumnCount();
		int[] ids = new int[count];
		for (int i = 0; i < count; i++) {
			ids[i] = i + 1;
		}
		return ids;
	}

	public String getColumnName(int column) {
		return dataset == null ? "" : dataset.getColumnName(column);
	}

	/** Value of a column in the current row, "" when it is missing. */
	public String getDisplayValue(int column) {
		String value = dataset == null ? null : dataset.getString(column);
		return value == null ? "" : value;
	}
}
