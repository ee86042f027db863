/*
 * Writes one field's value either by position with a type code, or by position plus field name.
 * Int, double, long, string, bytes and string-array values each have both forms.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset.writer;

/**
 * 按索引或字段名设置字段的值
 * */
public interface FieldSetter {

	public void setNullAt(int fieldIndex, int fieldType);

	/**
	 * fieldType is an int, so a CharCodes char tag can be passed without a cast.
	 */
	public void setIntAt(int fieldIndex, int fieldType, int value);

	public void setDoubleAt(int fieldIndex, int fieldType, double value);
	
	public void setLongAt(int fieldIndex, int fieldType, long value);

	public void setStringAt(int fieldIndex, int fieldType, String value);

	/**
	 * In the bytes and string-array variants the first int is named index2 and the second
	 * fieldIndex, unlike the other positional setters.
	 */
	public void setBytesAt(int index2, int fieldIndex, byte[] value);
	
	public void setStringsAt(int index2, int fieldIndex, String[] value);
	
	public void setIntAt(int fieldIndex, String fieldName, int value);

	public void setDoubleAt(int fieldIndex, String fieldName, double value);

	public void setLongAt(int fieldIndex, String fieldName, long value);

	public void setStringAt(int fieldIndex, String fieldName, String value);

	public void setBytesAt(int index2 , String fieldName, byte[] bytes);
	
	public void setStringsAt(int index2,String fieldName, String[] strings);
	
	public void setIntAt2(int fieldIndex, String fieldName, int value);

}
