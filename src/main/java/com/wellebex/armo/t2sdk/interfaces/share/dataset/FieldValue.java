/*
 * One labelled value with typed accessors for int, long, double, boolean, string, bytes and string
 * arrays, plus a count and a size. copyFrom takes its contents from another FieldValue.
 * getLegacyValue is deprecated and kept only for old callers.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset;

public interface FieldValue {

	public void setLabel(String label);

	public int getInt();

	public void setInt(int value);

	public long getLong();

	public void setLong(long value);

	public double getDouble();

	public void setDouble(double value);

	public String getString();

	public void setString(String value);

	public byte[] getBytes();

	public void setBytes(byte[] value);
	
	public String[] getStrings();

	public void setStrings(String[] value);

	public boolean getBoolean();

	public void setBoolean(boolean value);

	public int getCount();

	public void setCount(int count);

	public void copyFrom(FieldValue value);

	public int getSize();

	public void setSize(int size);
	
	public String getLabel();

	/***已被废弃***/
	@Deprecated
	public int getLegacyValue();
}
