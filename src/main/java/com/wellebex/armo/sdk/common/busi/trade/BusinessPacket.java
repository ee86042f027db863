package com.wellebex.armo.sdk.common.busi.trade;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;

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

	/** Sends the request to another counter subsystem, e.g. 112 for margin orders. */
	public void setFunctionType(int subSystemNo) {
		setSubSystemNo(subSystemNo);
	}

	/** Sets a request field. Every field goes into the one request row; a later call overwrites. */
	protected void setField(String name, String value) {
		if (dataset != null) {
			dataset.addColumn(name);
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString(name, value);
		}
	}

	/** Sets a request field by name. */
	public void put(String name, String value) {
		setField(name, value);
	}

	public void setExchangeType(String exchangeType) {
		setField("exchange_type", exchangeType);
	}

	/** Field of the current row, null without a dataset or column. */
	public String getInfoByParam(String name) {
		return dataset == null ? null : dataset.getString(name);
	}

	/**
	 * Field of the current row, "" when it is missing: getErrorNo and the getters then give "" too,
	 * as the screens call equals on them.
	 */
	@Override
	public String getString(String name) {
		String value = getInfoByParam(name);
		return value == null ? "" : value;
	}

	public boolean deleteRow(int row) {
		return dataset != null && dataset.deleteRow(row);
	}

	public IDataset getDataset() {
		return dataset;
	}

	public IDataset getDataSet() {
		return dataset;
	}

	// The screens name the same cursor moves and errors differently; these hand them on.

	public void reset() {
		beforeFirst();
	}

	public boolean nextRecord() {
		return nextRow();
	}

	public int getRecordCount() {
		return getRowCount();
	}

	public String getErrorMessage() {
		return getErrorInfo();
	}
}
