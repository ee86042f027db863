package com.wellebex.armo.sdk.interfaces.business;

import java.util.Map;

/**
 * The business content of a network event: ids, name/value extras and the packed data.
 */
public interface IBizPacket {

	String getErrorInfo();
	int getFunctionId();
	Map<String, String> getNVMap();
	byte[] getRawContent();
	int getSubSystemNo();
	int getSystemNo();
	byte[] pack();
	void setErrorInfo(String aErrorInfo);
	void setFunctionId(int aFuncId);
	void setSubSystemNo(int aSubSystemNo);
	boolean unpack(byte[] buf);
}
