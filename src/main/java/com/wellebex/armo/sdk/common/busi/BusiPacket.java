package com.wellebex.armo.sdk.common.busi;

import com.wellebex.armo.sdk.interfaces.packet.ResponseSource;
import com.wellebex.armo.t2sdk.common.share.dataset.DatasetFactory;
import com.wellebex.armo.t2sdk.common.share.event.codec.DatasetCodec;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;

import java.util.HashMap;
import java.util.Map;

/**
 * A business packet of the trade/macs counter: subsystem, function id and one dataset. A request
 * keeps its fields in one row of the dataset, which getData packs for the packet's business data;
 * a reply is built from the packet's business data and read row by row by column name. Values
 * that go into the packet's own fields (not the dataset) are kept as params.
 */
public class BusiPacket implements ResponseSource {

	private static final String CHARSET = "UTF-8";

	protected IDataset dataset;

	protected int functionId;

	protected int subSystemNo;

	private final Map<String, Object> params = new HashMap<String, Object>();

	public BusiPacket(int subSystemNo, int functionId) {
		this.subSystemNo = subSystemNo;
		this.functionId = functionId;
		this.dataset = DatasetFactory.getInstance().createDataset();
	}

	/**
	 * Reads the first dataset of a reply; without a readable one the packet has no dataset.
	 */
	public BusiPacket(byte[] data) {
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

	public IDataset getDataset() {
		return dataset;
	}

	/** Sets a request field. Every field goes into the one request row; a later call overwrites. */
	public void setParam(String name, String value) {
		if (dataset != null) {
			dataset.addColumn(name);
			if (dataset.getRowCount() == 0) {
				dataset.appendRow();
			}
			dataset.updateString(name, value);
		}
	}

	/**
	 * Field of the current row, "" without a dataset or such a column: the screens call equals
	 * on it and on getErrorNo.
	 */
	public String getString(String name) {
		String value = dataset == null ? null : dataset.getString(name);
		return value == null ? "" : value;
	}

	/**
	 * A field of the packet itself rather than of the dataset, under its tag: a String, String[]
	 * or byte[] value.
	 */
	public void setObjectParam(String name, Object value) {
		params.put(name, value);
	}

	/** The packet's own string field, null when it is unset or not a string. */
	public String getParam(String name) {
		Object value = params.get(name);
		return value instanceof String ? (String) value : null;
	}

	/** The packet's own fields by name: String, String[] or byte[] values. */
	public Map<String, Object> getParams() {
		return params;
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
