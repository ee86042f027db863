package com.wellebex.armo.sdk.common.busi;

/**
 * A business message carried as raw bytes: the system number and function id it is sent under,
 * the packed request or the received reply, and the error text of a failed unpack. Subclasses
 * pack their request in toBytes() and unpack a reply in parse(byte[]).
 */
public class BytesResponse extends BusiPacket {

    /** System (message type) number, 109 for quote messages. */
    protected int systemNo;

    /** The bytes this message was built from. */
    protected byte[] data;

    protected String errorInfo;

    public BytesResponse(int systemNo, int functionId) {
        super(0, functionId);
        this.systemNo = systemNo;
    }

    public BytesResponse(byte[] data) {
        super(0, 0);
        this.data = data;
    }

    /** The bytes to send: here the bytes the message was built from. */
    public byte[] toBytes() {
        return data;
    }

    /** Keeps the reply bytes; subclasses decode them. */
    public boolean parse(byte[] data) {
        this.data = data;
        return data != null;
    }

    public byte[] getData() {
        return toBytes();
    }

    public int getSystemNo() {
        return systemNo;
    }

    /** A bytes message selects no dataset fields. */
    public String[] getSelectedFields() {
        return null;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
