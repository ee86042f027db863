package com.wellebex.armo.t2sdk.interfaces.share.dataset;

/**
 * A single typed field value with accessors for int, long, double, string, bytes, string arrays
 * and boolean.
 */
public interface FieldValue {

	public void setName(String name);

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

	public int getScale();

	public void setScale(int scale);

	public void copyFrom(FieldValue value);

	public int getSize();

	public void setLength(int length);
	
	public String getLabel();

	/***已被废弃***/
	@Deprecated
	public int getLegacyValue();
}
