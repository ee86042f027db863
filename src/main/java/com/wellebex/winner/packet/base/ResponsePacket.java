package com.wellebex.winner.packet.base;

import com.wellebex.armo.sdk.common.busi.BusiPacket;

public class ResponsePacket extends BusiPacket {
    /**
     * This is the function id for packets built with the bizType constructor.
     */
    public final static int FUNCTION_ID = 1800;

    public ResponsePacket(byte[] buffer) {
	super(buffer);
    }

    public ResponsePacket(int bizType) {
	super(FUNCTION_ID, bizType);
    }

    public String getErrorNo() {
	return getString("error_no");
    }

    /** Writes a request field into the one request row; nothing happens without a dataset. */
    protected void setField(String name, String value) {
	if (dataset != null) {
	    dataset.addColumn(name);
	    if (dataset.getRowCount() == 0) {
		dataset.appendRow();
	    }
	    dataset.updateString(name, value);
	}
    }

    /** Field of the current reply row, "" when it is missing. */
    protected String field(String name) {
	String value = dataset == null ? null : dataset.getString(name);
	return value == null ? "" : value;
    }

    public String getErrorMessage() {
	return field("error_info");
    }

    /** Puts the cursor before the first row; nextRow then reads the first row. */
    public void beforeFirst() {
	if (dataset != null) {
	    dataset.beforeFirst();
	}
    }

    /** Moves to the next row, false when there is none. */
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

    // The screens name the same cursor moves differently; these hand them on.

    public void moveToFirst() {
	beforeFirst();
    }

    public void unpack() {
	beforeFirst();
    }

    public boolean next() {
	return nextRow();
    }

    public boolean hasNext() {
	return nextRow();
    }

    public boolean hasNextRecord() {
	return nextRow();
    }
}
