/*
 * Reads the current row by column position or field name in typed forms (int, long, double,
 * string, bytes, string array, Object). Every type also has an OrDefault variant that takes a
 * fallback. The cursor is positioned with moveFirst and reset, while countRows, getRowCount and
 * isEmpty report size and position. deleteAt and deleteRow remove data by an int.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset.reader;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.Cursor2;

public interface DatasetReader extends Cursor2 {

	/**
	 * The number of rows held; getRowCount gives the cursor position.
	 */
	public int countRows();

	public Object getObject(String fieldName);
	
	public Object getObjectAt(int filedIndex);
	
	/**
	 * Unlike the other positional getters, this one takes a second int, arraySize, alongside the
	 * field position.
	 */
	public String getString(int filedIndex, int arraySize);
	
	public String getStringValue(int filedIndex);

	public String getStringValue(String fieldName);

	public byte[] getBytes(int columnIndex);

	public byte[] getBytes(String fieldName);

	public double getDouble(int columnIndex);

	public double getDouble(String fieldName);

	public long getLong(int columnIndex);

	public long getLong(String fieldName);

	public int getInt(int columnIndex);

	public int getInt(String fieldName);

	public String[] getStrings(int columnIndex);

	public String[] getStrings(String fieldName);

	/**
	 * Because this gives the cursor position rather than the total, loops over all rows should be
	 * bounded by countRows.
	 */
	public int getRowCount();

	public void moveFirst();

	public void reset();

	public boolean isEmpty();
	

	/* 获取字段的值，取不到时返回默认值 */

	public long getLongOrDefault(int columnIndex, long defaultValue);

	public long getLongOrDefault(String fieldName, long defaultValue);

	public double getDoubleOrDefault(int columnIndex, double defaultValue);

	public double getDoubleOrDefault(String fieldName, double defaultValue);

	public String getStringOrDefault(int columnIndex, String defaultValue);

	public String getStringOrDefault(String fieldName, String defaultValue);

	public byte[] getBytesOrDefault(int columnIndex, byte[] defaultValue);

	public byte[] getBytesOrDefault(String fieldName, byte[] defaultValue);

	public String[] getStringsOrDefault(int columnIndex, String[] defaultValue);

	public String[] getStringsOrDefault(String fieldName, String[] defaultValue);

	/**
	 * Here the fallback parameter is named value rather than defaultValue, but it fills the same
	 * role as in the other OrDefault methods.
	 */
	public int getIntOrDefault(int columnIndex, int value);

	public int getIntOrDefault(String fieldName, int value);
	
	public Object getObjectOrDefault(int columnIndex, Object defaultValue);

	public Object getObjectOrDefault(String fieldName, Object defaultValue);

	/**
	 * Both deletion methods take one int; deleteRow names it row, deleteAt names it i.
	 */
	public void deleteAt(int i);

	public void deleteRow(int row);

}
