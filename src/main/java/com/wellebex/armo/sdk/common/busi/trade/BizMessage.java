package com.wellebex.armo.sdk.common.busi.trade;

import com.wellebex.armo.sdk.interfaces.packet.ResponseSource;
import com.wellebex.armo.t2sdk.common.share.dataset.DatasetFactory;
import com.wellebex.armo.t2sdk.common.share.event.codec.DatasetCodec;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;

/**
 * A business message of the trade/macs counter: function id, subsystem and one dataset. A
 * request fills the dataset and is sent as the ResponseSource of a packet (getData packs the
 * dataset); a reply is built from the packet's business data and read row by row.
 */
public class BizMessage implements ResponseSource {

	private static final String CHARSET = "UTF-8";

	protected IDataset dataset;

	protected int functionId;

	protected int subSystemNo;

	public BizMessage(int functionId) {
		this.functionId = functionId;
		this.dataset = DatasetFactory.getInstance().createDataset();
	}

	/**
	 * Reads the first dataset of a reply; without a readable one the message has no dataset.
	 */
	public BizMessage(byte[] data) {
		DatasetCodec codec = new DatasetCodec(CHARSET);
		if (codec.decode(data) && codec.getCount() > 0) {
			this.dataset = codec.getObject(0);
		}
	}

	public void setFunctionId(int functionId) {
		this.functionId = functionId;
	}

	@Override
	public int getFunctionId() {
		return functionId;
	}

	public void setSubSystemNo(int subSystemNo) {
		this.subSystemNo = subSystemNo;
	}

	@Override
	public int getSubSystemNo() {
		return subSystemNo;
	}

	@Override
	public int getSystemNo() {
		return 0;
	}

	@Override
	public String[] getSelectedFields() {
		return null;
	}

	/** The packed dataset, null without one. */
	@Override
	public byte[] getData() {
		if (dataset == null) {
			return null;
		}
		DatasetCodec codec = new DatasetCodec(CHARSET);
		codec.addDataset(dataset);
		return codec.toBytes();
	}

	/** Field of the current row; null without a dataset or such a column. */
	public String getString(String name) {
		return dataset == null ? null : dataset.getString(name);
	}

	public int getRowCount() {
		return dataset == null ? 0 : dataset.getRowCount();
	}

	/** Before the first row: fields still read the first row, nextRow moves onto it. */
	public void beforeFirst() {
		if (dataset != null) {
			dataset.beforeFirst();
		}
	}

	/** Moves to the next row; false when there is none. */
	public boolean nextRow() {
		if (dataset != null && dataset.hasNext()) {
			dataset.next();
			return true;
		}
		return false;
	}

	/** Selects a row by its 0-based index. */
	public void setIndex(int row) {
		if (dataset != null) {
			dataset.setIndex(row);
		}
	}

	public String getErrorNo() {
		return getString("error_no");
	}

	public String getErrorInfo() {
		return getString("error_info");
	}

}
