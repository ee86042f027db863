/*
 * Adds writing to DatasetReader: typed setters by field position or name, null markers, bulk
 * record loading, row append and removal, flags, attributes and a change/commit pair. The typed
 * setters and setNullAt declare FormattedException. setObject, setObjectWithIndex and the record,
 * flag and row methods declare no checked exception, so callers get no compile-time prompt to
 * handle failures there.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset.writer;

import com.wellebex.armo.t2sdk.common.share.event.field.FieldValue;
import com.wellebex.armo.t2sdk.interfaces.share.exception.FormattedException;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.reader.DatasetReader;

import java.util.List;

public interface ExtendedAccessor extends DatasetReader {
	
	public void setDouble(int fieldIndex, double value)
			throws FormattedException;

	public void setInt(int fieldIndex, int value) throws FormattedException;

	public void setObjectWithIndex(String fieldName, int fieldIndex, Object value);
	
	public void setLong(int fieldIndex, long value) throws FormattedException;

	public void setObject(int fieldIndex, Object value);
	
	public void setString(int fieldIndex, String value)
			throws FormattedException;

	public void setBytes(int fieldIndex, byte[] value)
			throws FormattedException;

	public void setStrings(int fieldIndex, String[] value)
			throws FormattedException;

	public void setDouble(String fieldName, double value) throws FormattedException;

	public void setInt(String fieldName, int value) throws FormattedException;

	public void setLong(String fieldName, long value) throws FormattedException;
	
	public void setObject(String fieldName, Object value);

	public void setString(String fieldName, String value)
			throws FormattedException;

	public void setBytes(String fieldName, byte[] value)
			throws FormattedException;

	public void setStrings(String fieldName, String[] value)
			throws FormattedException;

	/**
	 * This FieldValue is the one imported from the common event field package, not the FieldValue
	 * interface in this dataset package.
	 */
	public void setRecords(List<FieldValue> records);
	
	/**
	 * Same list as above plus an int offset.
	 */
	public void setRecords(List<FieldValue> records, int offset);
	
	/**
	 * fieldType is an int, so a CharCodes tag such as stringType widens to it and can be passed
	 * directly.
	 */
	public void setNullAt(int fieldIndex, int fieldType) throws FormattedException;

	public void setNullAt(String fieldName, int fieldType) throws FormattedException;

	public void setAttribute(String name, String value);

	public void setFlag(String symbol, int value);

	public void setFlagValue(String name, int value);

	public boolean isChanged();

	public void removeField(String fieldName);
	
	public boolean isNullAt(int index);
	
	public void clearAll();
	
	public void commit();

	/**
	 * appendRow and removeRowAt both return a boolean result, so callers should check it rather
	 * than assume the row changed.
	 */
	public boolean appendRow();

	public void setStringFlag(String name);

	public boolean removeRowAt(int row);
	
}
