/*
 * Callers set values by tag name through typed setters and read them back with the matching
 * getter, or with the generic getAttributeValue, whose result type the caller picks through T.
 */
package com.wellebex.armo.t2sdk.interfaces.share.event;

import java.io.UnsupportedEncodingException;

/**
 * A request or response event of the network service: tagged attributes (tag -> int, long,
 * string, string array or bytes), error fields and packing to and from bytes.
 */
public interface IEvent {

	<T> T getAttributeValue(String tagName);
	/**
	 * Together with getAttributeName, this lets a caller walk every tag by index.
	 */
	int getAttributeCount();
	String getAttributeName(int index);
	char getAttributeType(String tagName);
	boolean hasAttribute(String tagName);
	int changeToresponse();
	boolean isTimestampOn();
	String[] getTimestamp();
	void addTimestamp(long time, String info);
	void markTimestamp(boolean bOn);
	void setErrorCode(String errorCode, String errorInfo);
	void setServiceId(String serviceId);
	String getServiceId();
	void setServiceAlias(String alias);
	String getServiceAlias();
	byte[] getByteArrayAttributeValue(String tagName);
	String[] getStringArrayAttributeValue(String tagName);
	int getIntegerAttributeValue(String tagName);
	String getStringAttributeValue(String tagName);
	void setAttributeValue(String tagName, Object value);
	void setIntegerAttributeValue(String tagName, int value);
	void setLongAttributeValue(String tagName, long value);
	long getLongAttributeValue(String tagName);
	void setByteArrayAttributeValue(String tagName,byte[] value);
	void setStringArrayAttributeValue(String tagName, String[] value);
	void setStringAttributeValue(String tagName, String value);
	void removeAttribute(String tagName);
	void setReturnCode(int returnCode);
	void setEventType(int eventType);
	byte[] pack() throws Exception;
	/**
	 * Decoding starts at offset in rec, so an event can be read from a buffer that holds other
	 * bytes before it; the checked exception is the one Java raises for an unsupported charset
	 * name.
	 */
	void unpack(byte[] rec, int offset) throws UnsupportedEncodingException;
}
