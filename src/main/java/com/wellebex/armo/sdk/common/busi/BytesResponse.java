package com.wellebex.armo.sdk.common.busi;

import com.wellebex.armo.sdk.interfaces.packet.ResponseSource;

/**
 * A business message carried as raw bytes: the system number and function id it is sent under,
 * the packed request or the received reply, and the error text of a failed unpack. Subclasses
 * pack their request in toBytes() and unpack a reply in parse(byte[]).
 */
public class BytesResponse implements ResponseSource {

    /** System (message type) number, 109 for quote messages. */
    protected int systemNo;

    protected int subSystemNo;

    protected int functionId;

    /** The bytes this message was built from. */
    protected byte[] data;

    protected String errorInfo;

    public BytesResponse(int systemNo, int functionId) {
        this.systemNo = systemNo;
        this.functionId = functionId;
    }

    public BytesResponse(byte[] data) {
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

    public int getSubSystemNo() {
        return subSystemNo;
    }

    public void setSubSystemNo(int subSystemNo) {
        this.subSystemNo = subSystemNo;
    }

    public int getFunctionId() {
        return functionId;
    }

    public void setFunctionId(int functionId) {
        this.functionId = functionId;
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
