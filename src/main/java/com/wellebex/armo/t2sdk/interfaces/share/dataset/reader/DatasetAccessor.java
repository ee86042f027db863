/*
 * Read access where every getter takes indexColumn first, then picks the field either by position
 * (filedIndex) or by name. Each value type (int, long, double, string, bytes, string array) has a
 * plain getter and an OrDefault variant that takes a caller-supplied fallback of the same type.
 * Both overload families mirror each other, so a change to one form should be made to its twin.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset.reader;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.Cursor2;

/**
 * Only the exception-mode pair comes from Cursor2; every getter below is declared here.
 */
public interface DatasetAccessor extends Cursor2 {

	/* 获取字段的值，取不到时返回默认值 */

	public double getDoubleOrDefault(int indexColumn, int filedIndex,
			double defaultValue);

	public double getDoubleOrDefault(int indexColumn, String fieldName,
			double defaultValue);

	/**
	 * Plain getters take no fallback, so how an unreadable value is reported is left to the
	 * implementation.
	 */
	public int getInt(int indexColumn, int filedIndex);

	public int getIntOrDefault(int indexColumn, int filedIndex, int defaultValue);

	public int getInt(int indexColumn, String fieldName);
	
	public int getIntOrDefault(int indexColumn, String fieldName,
			int defaultValue);

	public long getLongOrDefault(int indexColumn, int filedIndex,
			long defaultValue);

	public long getLongOrDefault(int indexColumn, String fieldName,
			long defaultValue);

	public String getStringOrDefault(int indexColumn, int filedIndex,
			String defaultValue);

	public String getStringOrDefault(int indexColumn, String fieldName,
			String defaultValue);

	/**
	 * The fallback array is passed back as given, so callers should not mutate a shared default.
	 */
	public byte[] getBytesOrDefault(int indexColumn, int filedIndex,
			byte[] defaultValue);

	public byte[] getBytesOrDefault(int indexColumn, String fieldName,
			byte[] defaultValue);

	public String[] getStringsOrDefault(int indexColumn, int filedIndex,
			String[] defaultValue);

	public String[] getStringsOrDefault(int indexColumn, String fieldName,
			String[] defaultValue);

	public long getLong(int indexColumn, int filedIndex);

	public long getLong(int indexColumn, String fieldName);

	public double getDouble(int indexColumn, int filedIndex);

	public double getDouble(int indexColumn, String fieldName);

	public String getString(int indexColumn, int filedIndex);

	public String getString(int indexColumn, String fieldName);

	public String[] getStrings(int indexColumn, int filedIndex);

	public String[] getStrings(int indexColumn, String fieldName);

	public byte[] getBytes(int indexColumn, int filedIndex);

	public byte[] getBytes(int indexColumn, String fieldName);

}
