/*
 * Declares a dataset read and written by column name or by 1-based column index. Each getter has a
 * default-value overload, and typed updates throw DatasetException. A row cursor is moved by
 * beforeFirst, next, locateLine and setIndex. DatasetCodec relies on this contract to copy rows
 * into packed tables and back.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset;

import com.wellebex.armo.t2sdk.common.share.event.field.FieldValue;
import com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A named table of typed columns with a row cursor; columns and rows are 1-based.
 */
public interface IDataset {

	JSONObject toJSON() throws JSONException;
	Object getValue(String name);
	Object getValue(String name, Object defValue);
	/**
	 * DatasetCodec.toBytes reads each cell with this method after locateLine has placed the cursor
	 * on the row.
	 */
	Object getValue(int index);
	Object getValue(int index, Object defValue);
	String getColumnName(int index);
	String getDatasetName();
	String getString(String name);
	String getString(String name, String defValue);
	String getString(int index);
	String getString(int index, String defValue);
	String getString(int row, int column);
	String[] getStringArray(String name);
	String[] getStringArray(String name, String[] defValue);
	String[] getStringArray(int index);
	String[] getStringArray(int index, String[] defValue);
	boolean appendRow();
	boolean deleteRow(int index);
	boolean hasNext();
	byte[] getByteArray(String name);
	byte[] getByteArray(String name, byte[] defValue);
	byte[] getByteArray(int index);
	byte[] getByteArray(int index, byte[] defValue);
	/**
	 * The returned char is the type code DatasetPacker writes. I, L, D, R and A are packed in
	 * their own binary form, and any other code is packed as a string.
	 */
	char getColumnType(int index);
	double getDouble(String name);
	double getDouble(String name, double defValue);
	double getDouble(int index);
	double getDouble(int index, double defValue);
	int findColumn(String name);
	int getColumnCount();
	/**
	 * DatasetCodec saves this index before reading rows and treats a negative value as "before the
	 * first row", restoring it with beforeFirst.
	 */
	int getIndex();
	int getInt(String name);
	int getInt(String name, int defValue);
	int getInt(int index);
	int getInt(int index, int defValue);
	int getMode();
	/**
	 * DatasetCodec loops rows from 1 to this count.
	 */
	int getRowCount();
	int getTotalCount();
	long getLong(String name);
	long getLong(String name, long defValue);
	long getLong(int index);
	long getLong(int index, long defValue);
	void addColumn(String name);
	/**
	 * DatasetCodec.decode passes the packed char type code here, widened to int.
	 */
	void addColumn(String name, int type);
	/**
	 * The cells are event FieldValues, such as those FieldCreator.getFieldValue builds.
	 */
	void addRow(List<FieldValue> row);
	void addRow(List<FieldValue> row, int index);
	void beforeFirst();
	void clear();
	void clearAll();
	void insertInteger(String name, int value);
	void insertParam(String name, int type, Object value);
	void insertString(String name, String value);
	/**
	 * DatasetCodec calls this with row numbers from 1 to getRowCount.
	 */
	void locateLine(int index);
	void modifyColumnType(String name, int newtype);
	void modifyColumnType(int index, int newtype);
	void next();
	void setDatasetName(String name);
	void setIndex(int index);
	void setMode(int mode);
	void setTotalCount(int count);
	void updateByteArray(String name, byte[] value) throws DatasetException;
	void updateByteArray(int index, byte[] value) throws DatasetException;
	void updateDouble(String name, double value) throws DatasetException;
	void updateDouble(int index, double value) throws DatasetException;
	void updateInt(String name, int value) throws DatasetException;
	void updateInt(int index, int value) throws DatasetException;
	void updateLong(String name, long value) throws DatasetException;
	void updateLong(int index, long value) throws DatasetException;
	void updateString(String name, String value) throws DatasetException;
	void updateString(int index, String value) throws DatasetException;
	void updateStringArray(String name, String[] values) throws DatasetException;
	void updateStringArray(int index, String[] values) throws DatasetException;
	void updateValue(String name, Object value);
	/**
	 * During decode it receives Integer, Long, Double, byte[], String[], String or null, on
	 * columns 1 to n of each row after appendRow.
	 */
	void updateValue(int index, Object value);
}
