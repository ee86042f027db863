/*
 * Holds one value of each type together with formatting settings, and a dataset uses it as its
 * source of default values. Setters for strings, byte arrays and string arrays turn null into an
 * empty value, so getters return non-null. copyFrom goes through those setters, so a source
 * holding nulls still leaves this object non-null.
 */
package com.wellebex.armo.t2sdk.dataset;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.FieldValue;

/**
 * The class <code>Variant</code> is a container of a datum, which can a string, a number, or whatever.  
 * 
 */
public class Variant implements FieldValue {
	
	/**
	 * These are the values each getter returns until a setter or copyFrom replaces them.
	 */
	protected int intValue   = 0;
	protected long longValue = 0;
	protected double doubleValue = 0.0;
	protected String stringValue = "";
	protected byte[] bytesValue = new byte[0];
	protected String[] stringsValue = new String[0];
	protected boolean boolValue = true;
	
	/**
	 * Count, size and label map to these settings, so getCount reads scale and getSize reads sign.
	 */
	protected int sign = 0;
	protected int scale = 0;	
	protected String dateFormat = "yyyy-MM-dd' 'HH:mm:ss";
	protected int countryCode = 1;
	
	
	@Override
	public boolean getBoolean() {		
		return boolValue;
	}

	@Override
	public byte[] getBytes() {		
		return bytesValue;
	}

	@Override
	public double getDouble() {
		return doubleValue;
	}

	@Override
	public int getInt() {
		return intValue;		
	}

	@Override
	public long getLong() {
		
		return longValue;
	}
	
	@Override
	public String getString() {
		
		return stringValue;
	}

	@Override
	public String[] getStrings() {
		
		return stringsValue;
	}

	@Override
	public void setBoolean(boolean value) {
		boolValue = value;		
	}

	@Override
	public void setBytes(byte[] value) {
		// The given array is stored itself, not copied, so later changes to it show through
		// getBytes.
		bytesValue = (value != null) ? value : new byte[0];		
	}

	@Override
	public void setDouble(double value) {
		doubleValue = value;		
	}

	@Override
	public void setInt(int value) {
		intValue = value;		
	}

	@Override
	public void setLong(long value) {
		longValue = value;		
	}

	@Override
	public void setString(String value) {
		stringValue = (value != null) ? value : "";
		
	}
	
	@Override
	public void setStrings(String[] value) {
		stringsValue = (value != null) ? value : new String[0];				
	}
	
	@Override
	public int getCount() {
		return scale;
	}

	@Override
	public String getLabel() {
		return dateFormat;
	}

	@Override
	public int getSize() {
		return sign;
	}

	@Override
	public void setCount(int value) {
		scale = value;
		
	}

	@Override
	public void setLabel(String value) {
		// Passing null restores the default date pattern instead of clearing it.
		dateFormat =  (value != null) ? value : "yyyy-MM-dd' 'HH:mm:ss";
	}

	@Override
	public void setSize(int value) {
		sign = value;
		
	}
	
	@Override
	public void copyFrom(FieldValue input) {
		// The int, long, double and boolean values are assigned directly. The rest go through
		// setters so that nulls are replaced.
		intValue = input.getInt();
		longValue = input.getLong();
		doubleValue = input.getDouble();
		setString(input.getString());
		setBytes(input.getBytes());
		setStrings(input.getStrings());
		boolValue = input.getBoolean();
		sign = input.getSize();
		scale = input.getCount();
		setLabel(input.getLabel());
	}

	@Override
	public int getLegacyValue() {
		// Nothing shown assigns countryCode after initialization, and copyFrom does not copy it,
		// so this always returns 1.
		return countryCode;
	}

}
