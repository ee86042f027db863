/*
 * A named message that serializes to bytes. It holds fields read and written by name through typed
 * accessors and carries a DatasetContainer of tables. It also reports an error number, code, text
 * and info, a return code, a status and readiness, and it can load a raw payload. reset drops
 * every field.
 */
package com.wellebex.armo.t2sdk.interfaces.share.message;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.DatasetContainer;

import java.io.UnsupportedEncodingException;

public interface Message2 {

	/**
	 * serialize declares plain Exception, so callers must catch or rethrow it broadly.
	 */
	public byte[] serialize() throws Exception;

	public String getName();

	public void setName(String name);

	public String getErrorNo();

	public DatasetContainer getDatasetContainer();

	public void setDataset(DatasetContainer container);

	public void setString2(String name, String value);

	public void setBytes(String fieldName, byte[] bytes);

	public void setInt(String fieldName, int value);

	public void setLong(String fieldName, long value);

	public void setString(String fieldName, String value);

	/**
	 * 获取字段的值
	 * 
	 * @param fieldName
	 *            字段名
	 */
	public <T> T getValue(String fieldName);

	public String getString(String fieldName);

	public byte[] getBytes(String fieldName);

	public String[] getStrings(String fieldName);

	public String getStringAt(int i);

	public String[] getNames();

	public int getInt(String fieldName);

	public long getLong(String fieldName);

	public int getErrorCode();

	public String getErrorText();

	public String getErrorInfo();

	public void setSuccess(boolean flag);

	public int getRowCount();

	public int getReturnCode();

	public char getChar(String fieldName);

	public void removeField(String keyword);
	
	public void clearField(String keyword);

	/**
	 * setEntry is keyed by a long, unlike the String-keyed setters.
	 */
	public void setEntry(long name, String value);

	public void setObject(String keyword,Object object);

	public int getStatus();

	public void setStatus(int value);

	/**
	 * Takes a length alongside the array and declares UnsupportedEncodingException, so it may
	 * decode the bytes with a named charset.
	 */
	public void setPayload(byte[] bytes, int length) throws UnsupportedEncodingException;
	
	public boolean hasField(String keyword);

	public boolean isReady();

	public void setCursor(int value);

	public void setStrings(String keyword, String[] strings);

	/** Drops every field. */
	public void reset();

}
