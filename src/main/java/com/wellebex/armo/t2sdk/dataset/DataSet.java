package com.wellebex.armo.t2sdk.dataset;

import com.wellebex.armo.sdk.common.util.Base64;
import com.wellebex.armo.sdk.common.util.JsonUtil;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldDefinition;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldCreator;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldValue;
import com.wellebex.armo.t2sdk.interfaces.share.exception.FormattedException;
import com.wellebex.armo.t2sdk.interfaces.share.exception.ThreadTaggedException;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.Dataset;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步调用获取返回数据的实现类，实现Dataset接口
 */
public class DataSet implements Dataset {
	/**
	 * 数据集的字段列表对象
	 */
	protected FieldList fields = new FieldList();
	/**
	 * 数据集的数据行对象，是数据集的实际数据存放的地方
	 */
	protected List<List<FieldValue>> rows = new ArrayList<List<FieldValue>>();
	/**
	 * 当前记录行号
	 */
	protected int rowIndex = 1; //row position starts with 1
	/**
	 * 当前记录行的缓存
	 */
	protected List<FieldValue> currentRow = null;
	/**
	 * 数据集的名称
	 */
	protected String name = null;
	/**
	 * 字段的默认值，包括默认的精度、分隔符、取值的默认值等。
	 */
	protected com.wellebex.armo.t2sdk.interfaces.share.dataset.FieldValue defaults = new Variant(); //settings for default values, e.g scale, dateformat and defaults

	/**
	 * 异常模式
	 */
	protected int exceptionMode = 1;
	/**
	 * 异常信息
	 */
	protected int errorCode = -1;

	protected boolean changed = false;
	/**
	 * 数据转换工厂类
	 */
	protected final FieldCreator converter;

	/**
	 * Protected constructor.
	 * 
	 * @param defaults
	 */
	protected DataSet(com.wellebex.armo.t2sdk.interfaces.share.dataset.FieldValue defaults) {
		// Stores the given defaults object itself, not a copy, so applyDefaults here changes it
		// for every holder of that object. Positions are 1-based throughout: field n is
		// currentRow.get(n - 1) and row n is rows.get(n - 1).
		this.defaults = defaults;
		this.converter = FieldCreator.getNewInstance(defaults);
	}

	/**
	 * 根据字段名称获取字段的索引
	 * 
	 * @param name
	 *            : the name of a field
	 * @param toThrow
	 *            : thrown an exception if true and throw nothing if false when
	 *            given name is invalid
	 * @return <code>1,2, 3...</code> if valid field and<code>0</code> if invalid
	 *         field
	 */
	protected int fieldIndex(String name, boolean toThrow) {
		// FieldList returns a 1-based position, or 0 for a null, blank or unknown name.
		int index = fields.indexOf(name);

		// Callers passing isThrowing() get 0 back in the default mode 1 and then fall back to
		// their own default value.
		if (index == 0 && toThrow)
			throw new FormattedException("68", name);

		return index;
	}

	/**
	 * If "source" is not null, copies its settings into the defaults of the
	 * dataset.
	 * 
	 * @param source
	 * @return
	 */
	public com.wellebex.armo.t2sdk.interfaces.share.dataset.FieldValue applyDefaults(com.wellebex.armo.t2sdk.interfaces.share.dataset.FieldValue source) {
		// Copies every setting into the shared defaults. A null source changes nothing and null is
		// returned.
		if (source != null)
			defaults.copyFrom(source);
		else
			source = null;

		return source;
	}

	/*---------------------------Implements Dataset interfaces---------------------*/
	@Override
	public String getName() {
		return name;
	}

	/**
	 * The index value starts with 1 instead of 0.
	 * 
	 * @see Dataset#setDouble(int, double)
	 */
	@Override
	public void setDouble(int index, double value) throws FormattedException {

		// The index must be in 1..field count, checked in every exception mode. currentRow must
		// already be set by appendRow or a move, or the set throws NullPointerException. The other
		// index setters follow the same rules.
		checkFieldIndex(index);

		FieldValue field = converter.getFieldValue(value);
		currentRow.set(index - 1, field);
		changed = true;
	}

	@Override
	public void setInt(int index, int value) {
		// The value is looked up in FieldCreator.getTypeMap(). An unmapped value raises "69"
		// before the index is checked. A mapped one changes the field's type, not any row value.
		Integer t = FieldCreator.getTypeMap().get(value);
		if (t == null)
			throw new ThreadTaggedException("69", value);

		checkFieldIndex(index);
		FieldDefinition field = fields.getField(index);
		field.setType((char) t.intValue());
	}

	/**
	 * The index value starts with 1 instead of 0.
	 * 
	 * @see Dataset#setLong(int, long)
	 */
	@Override
	public void setLong(int index, long value) throws FormattedException {
		checkFieldIndex(index);

		FieldValue field = converter.getFieldValue(value);
		currentRow.set(index - 1, field);
		changed = true;
	}

	/**
	 * The index value starts with 1 instead of 0.
	 * 
	 * @see Dataset#setObject(int, Object)
	 */
	@Override
	public void setObject(int index, Object value) {
		checkFieldIndex(index);

		FieldValue field = converter.getFieldValue(value);
		currentRow.set(index - 1, field);
		changed = true;
	}

	/**
	 * The index value starts with 1 instead of 0.
	 * 
	 * @see Dataset#setString(int, String)
	 */
	@Override
	public void setString(int index, String value) throws FormattedException {
		checkFieldIndex(index);

		FieldValue field = converter.getFieldValue(value);
		currentRow.set(index - 1, field);
		changed = true;
	}

	@Override
	public void setBytes(int index, byte[] value) throws FormattedException {
		checkFieldIndex(index);

		FieldValue field = converter.getFieldValue(value);
		currentRow.set(index - 1, field);
		changed = true;
	}
	@Override
	public void setStrings(int index, String[] value) throws FormattedException {
		checkFieldIndex(index);
		FieldValue field = converter.getFieldValue(value);
		currentRow.set(index - 1, field);
		changed = true;
	}
	@Override
	public void setDouble(String name, double value) throws FormattedException {
		int index = fieldIndex(name, true);
		setDouble(index, value);
	}

	@Override
	public void setInt(String name, int value) {
		Integer t = FieldCreator.getTypeMap().get(value);
		if (t == null)
			throw new ThreadTaggedException("69", value);

		int index = fieldIndex(name, true);
		FieldDefinition field = fields.getField(index);
		field.setType((char) t.intValue());
	}

	/**
	 * Sets the value of an existing field, or adds a new field of the given
	 * type and appends the value to the current row.
	 */
	@Override
	public void setObjectWithIndex(String name, int type, Object value) {
		// An existing name only overwrites the value in the current row. A new name adds a field
		// definition and appends one value to the current row alone. Other rows are not widened
		// here, unlike setFlag.
		int index = fields.indexOf(name);
		if (index != 0) {
			setObject(index, value);
		} else {
			FieldDefinition field = converter.getField(name, type);
			fields.addField(field);
			// With no rows yet, a first row is created so the new value has a place to go.
			if (rows.size() == 0) {
				currentRow = new Vector<FieldValue>();
				rows.add(currentRow);
			}
			FieldValue record = converter.getFieldValue(value);
			currentRow.add(record);
		}
	}

	@Override
	public void setLong(String name, long value) throws FormattedException {
		int index = fieldIndex(name, true);
		setLong(index, value);
	}

	@Override
	public void setObject(String name, Object value) {
		int index = fieldIndex(name, true);
		setObject(index, value);
	}

	@Override
	public void setString(String name, String value) throws FormattedException {
		int index = fieldIndex(name, true);
		setString(index, value);
	}

	@Override
	public void setBytes(String name, byte[] value) throws FormattedException {
		int index = fieldIndex(name, true);
		setBytes(index, value);
	}

	@Override
	public void setStrings(String name, String[] value) throws FormattedException {
		int index = fieldIndex(name, true);
		setStrings(index, value);
	}

	/**
	 * @see Dataset#setRecords(List<FieldValue>)
	 */
	@Override
	public void setRecords(List<FieldValue> row) {
		// A null row is ignored. The row is appended as given, with no check against the field
		// count, and the cursor does not move.
		if (row != null)
			rows.add(row);
	}

	/**
	 * @see Dataset#setRecords(List<FieldValue>, int)
	 */
	@Override
	public void setRecords(List<FieldValue> row, int index) {
		// index is 0-based as in List.add. A value outside 0..countRows() throws
		// IndexOutOfBoundsException.
		if (row != null)
			rows.add(index, row);
	}

	@Override
	public byte[] getBytes(int index) {
		return getBytesOrDefault(index, defaults.getBytes());
	}

	@Override
	public byte[] getBytes(String name) {
		return getBytesOrDefault(name, defaults.getBytes());
	}

	@Override
	public double getDouble(int index) {
		return getDoubleOrDefault(index, defaults.getDouble());
	}

	/**
	 * The return value is initialized to the method parameter.
	 * 
	 * @see Dataset#getDoubleOrDefault(int, double)
	 */
	@Override
	public double getDoubleOrDefault(int index, double value) {
		// The field index is always checked. Only a failed conversion depends on the exception
		// mode: mode 0 rethrows, mode 1 returns the caller's value.
		checkFieldIndex(index);
		FieldValue data = currentRow.get(index - 1);
		try {
			value = data.getDouble(value);
		} catch (FormattedException pe) {
			if (isThrowing()) {
				throw pe;
			}
		}
		return value;
	}

	@Override
	public double getDouble(String name) {
		return getDoubleOrDefault(name, defaults.getDouble());
	}

	@Override
	public double getDoubleOrDefault(String name, double value) {
		double result = value;
		// In mode 1 an unknown name yields the given value rather than an error.
		int index = fieldIndex(name, isThrowing());
		if (index != 0) {
			result = getDoubleOrDefault(index, value);
		}
		return result;
	}

	/**
	 * Returns the number of rows.
	 */
	@Override
	public int countRows() {
		return rows.size();
	}

	/**
	 * The return value is initialized to the method parameter.
	 * 
	 * @see Dataset#getLongOrDefault(int, long)
	 */
	@Override
	public long getLongOrDefault(int index, long value) {
		checkFieldIndex(index);

		FieldValue data = currentRow.get(index - 1);
		try {
			value = data.getLong(value);
		} catch (FormattedException pe) {
			if (isThrowing()) {
				throw pe;
			}
		}
		return value;
	}

	@Override
	public long getLongOrDefault(String name, long value) {
		long result = value;
		int index = fieldIndex(name, isThrowing());

		if (index != 0) {
			result = getLongOrDefault(index, value);
		}

		return result;
	}

	@Override
	public Object getObjectOrDefault(int index, Object value) {
		checkFieldIndex(index);
		FieldValue data = currentRow.get(index - 1);
		try {
			value = data.getValue();
		} catch (FormattedException pe) {
			if (isThrowing()) {
				throw pe;
			}
		}
		return value;
	}

	@Override
	public Object getObjectOrDefault(String name, Object value) {
		int index = fieldIndex(name, isThrowing());
		if (index == 0)
			return value;
		else
			return getObjectOrDefault(index, value);
	}

	@Override
	public String getStringOrDefault(int index, String value) {
		checkFieldIndex(index);
		// Unlike the other typed getters, a missing current row returns value instead of failing.
		if (currentRow != null) {
			FieldValue data = currentRow.get(index - 1);
			try {
				value = data.getString(value);
			} catch (FormattedException pe) {
				if (isThrowing()) {
					throw pe;
				}
			}
		}
		return value;
	}

	@Override
	public String getStringOrDefault(String name, String value) {
		String result = value;
		int index = fieldIndex(name, isThrowing());
		if (index != 0) {
			result = getStringOrDefault(index, value);
		}
		return result;
	}

	@Override
	public void setNullAt(int pos, int flag) throws FormattedException {
		checkFieldIndex(pos);
		FieldValue field = converter.getDefaultValue(flag);
		currentRow.set(pos - 1, field);
	}

	@Override
	public void setNullAt(String name, int flag) throws FormattedException {
		int idx = fieldIndex(name, true);
		setNullAt(idx, flag);
	}

	@Override
	public byte[] getBytesOrDefault(int index, byte[] value) {
		checkFieldIndex(index);

		FieldValue data = currentRow.get(index - 1);
		try {
			value = data.getByteArray(value);
		} catch (FormattedException pe) {
			if (isThrowing()) {
				throw pe;
			}
		}

		return value;
	}

	@Override
	public byte[] getBytesOrDefault(String name, byte[] value) {
		byte[] result = value;

		int index = fieldIndex(name, isThrowing());

		if (index != 0) {
			result = getBytesOrDefault(index, value);
		}

		return result;
	}

	@Override
	public String[] getStringsOrDefault(int index, String[] value) {
		checkFieldIndex(index);

		FieldValue data = currentRow.get(index - 1);
		try {
			value = data.getStringArray(value);
		} catch (FormattedException pe) {
			if (isThrowing()) {
				throw pe;
			}
		}

		return value;
	}

	@Override
	public String[] getStringsOrDefault(String name, String[] value) {
		String[] result = value;

		int index = fieldIndex(name, isThrowing());

		if (index != 0) {
			result = getStringsOrDefault(index, value);
		}

		return result;
	}

	@Override
	public int getInt(int index) {
		return getIntOrDefault(index, defaults.getInt());
	}

	/**
	 * The return value is initialized to the method parameter.
	 * 
	 * @see Dataset#getIntOrDefault(int, int)
	 */
	@Override
	public int getIntOrDefault(int index, int value) {
		checkFieldIndex(index);

		FieldValue data = currentRow.get(index - 1);
		try {
			value = data.getInt(value);
		} catch (FormattedException pe) {
			if (isThrowing()) {
				throw pe;
			}
		}
		return value;
	}

	@Override
	public int getInt(String name) {
		return getIntOrDefault(name, defaults.getInt());
	}

	@Override
	public int getIntOrDefault(String name, int value) {
		int result = value;

		int index = fieldIndex(name, isThrowing());

		if (index != 0) {
			result = getIntOrDefault(index, value);
		}

		return result;
	}

	@Override
	public void reset() {
		rowIndex = 0;
		if (rows.size() != 0) {
			currentRow = rows.get(rowIndex);
		} else {
			currentRow = null;
		}
	}

	@Override
	public void setAttribute(String name, String value) {
		setObjectWithIndex(name, 83, value); //'S' for String
	}

	@Override
	public long getLong(int index) {
		return getLongOrDefault(index, defaults.getLong());
	}

	@Override
	public long getLong(String name) {
		return getLongOrDefault(name, defaults.getLong());
	}

	/**
	 * Gets data items by index without boundary-checking
	 */
	@Override
	public String getString(int row, int col) {
		// Both row and col are 1-based. Out-of-range values surface as IndexOutOfBoundsException
		// from the lists.
		return rows.get(row - 1).get(col - 1).getString();
	}

	/**
	 * Adds a field of the given type, appending a default value to every
	 * existing row when the field is new.
	 */
	@Override
	public void setFlag(String name, int t) {
		FieldDefinition field = converter.getField(name, t);

		// addField replaces a same-named field in place and returns its existing position. So
		// padding happens only for a new field whose position exceeds the row width. Example: with
		// 3 fields and rows of 3 values, the new field gets 4 and each row gains one default of
		// its type.
		int index = fields.addField(field);

		int rowCount = rows.size();
		if (rowCount > 0 && index > rows.get(0).size()) {

			for (int i = 0; i < rowCount; i++) {
				FieldValue record = converter.getDefaultValue(field.getType());
				rows.get(i).add(record);
			}
		}
	}

	@Override
	public boolean isEmpty() {
		return rowIndex < rows.size();
	}

	@Override
	public String getStringValue(int index) {
		return getStringOrDefault(index, defaults.getString());
	}

	@Override
	public String getStringValue(String name) {
		return getStringOrDefault(name, defaults.getString());
	}

	@Override
	public void moveFirst() {
		rowIndex++;
		currentRow = rows.get(rowIndex - 1);
	}

	@Override
	public void setFlagValue(String name, int value) {
		setObjectWithIndex(name, 73, Integer.valueOf(value)); //'I' for Integer
	}

	@Override
	public int getRowCount() {
		return rowIndex - 1;
	}

	/**
	 * Gets multiple string values of a field, using the default values if
	 * they can't be read.
	 * 
	 * @see Dataset#getStrings(int)
	 */
	@Override
	public String[] getStrings(int index) {
		return getStringsOrDefault(index, defaults.getStrings());
	}

	/**
	 * Retrieves multiple values.
	 */
	@Override
	public String[] getStrings(String name) {
		return getStringsOrDefault(name, defaults.getStrings());
	}

	@Override
	public int getFieldCount() {
		return fields.getFieldCount();
	}

	/**
	 * Gets the index of a field name
	 */
	@Override
	public int indexOf(String name) {
		return fields.indexOf(name);
	}

	@Override
	public void deleteAt(int index) {
		// index is 0-based. Example with 5 rows: deleteAt(2) moves the cursor to row 3, while
		// deleteAt(4), deleteAt(9) or deleteAt(-1) all move it to row 5. Only the cursor moves.
		// The rows are unchanged.
		if (rows == null || rows.size() == 0) {
			return;
		}

		if ((index >= 0) && (index < rows.size() - 1)) {
			rowIndex = index + 1;
			currentRow = rows.get(rowIndex - 1);
		} else {
			rowIndex = rows.size();
			currentRow = rows.get(rowIndex - 1);
		}
	}

	/**
	 * Implementation of Dataset.
	 */
	@Override
	public Object getObject(String name) {
		return getObjectOrDefault(name, (Object) null);
	}

	@Override
	public String getNameAt(int index) {
		return fields.getNameAt(index);
	}

	@Override
	public char getCharAt(int index) {
		return fields.getCharAt(index);

	}

	@Override
	public boolean appendRow() {
		// The new row is filled with one null-valued record per field, so the index setters can
		// replace positions 1..field count. It becomes currentRow, but rowIndex is not changed.
		// Always returns false.
		currentRow = new Vector<FieldValue>();

		rows.add(currentRow);

		int size = fields.getFieldCount();
		for (int i = 1; i <= size; i++) {
			FieldValue field = converter.getFieldValue((Object) null);
			currentRow.add(field);
		}
		return false;

	}

	@Override
	public void setStringFlag(String name) {
		setFlag(name, 83);
	}

	/**
	 * Gets the default values of the dataset.
	 * 
	 * @return
	 */
	public com.wellebex.armo.t2sdk.interfaces.share.dataset.FieldValue getDefaults() {
		return defaults;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean removeRowAt(int row) {
		boolean result = false;
		// row is 0-based here, unlike moveToRow. The cursor is not adjusted, so currentRow may
		// still refer to the removed row.
		if (row < 0 || row >= rows.size())
			return false;

		try {
			rows.remove(row);
			return true;
		} catch (Exception e) {
		}

		return result;
	}

	@Override
	public Object getObjectAt(int index) {
		return getObjectOrDefault(index, (Object) null);
	}

	/**
	 * Clear rows and reset the row position; the field list is kept.
	 */
	@Override
	public void clearAll() {
		rows.clear();
		rowIndex = 1;
		currentRow = null;
	}

	@Override
	public void commit() {
		// Unlike clearAll, the field definitions are dropped as well.
		fields.clear();
		rows.clear();
		rowIndex = 1;
		currentRow = null;
	}

	@Override
	public void setExceptionMode(int mode) {
		// Any value other than 0 is stored as 1, so isThrowing() sees exactly two modes.
		if (mode == 0) {
			exceptionMode = mode;
		} else {
			exceptionMode = 1;
		}
	}

	/**
	 * Gets the exception control mode: 0 for throwing, 1 for not throwing.
	 */
	@Override
	public int getExceptionMode() {
		return exceptionMode;
	}

	@Override
	public void deleteRow(int row) {
		// row is 1-based. Outside 1..countRows() error "65" carries the valid range, and rowIndex
		// and currentRow stay as they were.
		if (!moveToRow(row)) {
			throw new FormattedException("65", row, 1, rows.size());
		}
	}

	/**
	 * Accessing the current row
	 * 
	 * @return current data row
	 */
	public List<FieldValue> getCurrentRow() {
		return currentRow;
	}

	/**
	 * Move to the provided row.
	 * 
	 * @param rowIndex
	 *            the row index
	 * @return false failed
	 */
	protected boolean moveToRow(int rowIndex) {
		if (rowIndex >= 1 && rowIndex <= countRows()) {
			this.rowIndex = rowIndex;
			currentRow = rows.get(this.rowIndex - 1);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Convert the dataset to Json string.
	 * 
	 * @return
	 * @throws JSONException
	 */
	@Override
	public JSONObject toJson() throws JSONException {
		JSONObject result = new JSONObject();
		result.put("Metadata", fields.toJson()); //field list
		result.put("Name", JsonUtil.nullToJsonNull(getName()));

		JSONArray array = new JSONArray();
		int savedIndex = rowIndex;
		List<FieldValue> savedRow = currentRow;
		// Each row is made current with the 1-based deleteRow(r + 1), so the typed getters below
		// read from it.
		for (int r = 0; r < rows.size(); r++) {
			deleteRow(r + 1);
			JSONObject row = new JSONObject();
			for (int c = 1; c <= fields.getFieldCount(); c++) {
				FieldDefinition f = fields.getField(c);
				// Only types S, I, L, D, R and A are written. Fields of any other type are left
				// out of the row object. Values are read through the default-backed getters, so in
				// mode 1 a failed conversion writes the default.
				switch (f.getType()) {
					case 'S':
						row.put(f.getName(), getStringValue(c));
						break;
					case 'I':
						row.put(f.getName(), getInt(c));
						break;
					case 'L':
						row.put(f.getName(), getLong(c));
						break;
					case 'D':
						row.put(f.getName(), getDouble(c));
						break;
					case 'R':
						// Raw bytes are written as BytesCodec text, since JSON has no byte type.
						row.put(f.getName(), Base64.encodeBase64String(getBytes(c)));
						break;
					case 'A':
						JSONArray strs = new JSONArray();
						String[] ss = getStrings(c);
						for (String s : ss) {
							strs.put(s);
						}
						row.put(f.getName(), strs);
						break;
					default:
						break;
				}
			}
			array.put(row);
		}
		rowIndex = savedIndex; //repair original row position
		currentRow = savedRow;
		result.put("Rows", array);

		return result;
	}

	/**
	 * Internal helper checking whether provided index is valid, throwing
	 * appropriate exception when index is wrong.
	 */
	protected void checkFieldIndex(int index) {
		if (!fields.isValidIndex(index)) {
			throw new FormattedException("66", 
					index, 1, fields.getFieldCount()); 
		}

	}

	@Override
	public void setRowCount(int rows) {
		errorCode = rows;
	}

	@Override
	public int getRowCount2() {
		return errorCode;
	}

    protected boolean isThrowing() {
		return getExceptionMode() == 0;
	}

	@Override
	public boolean isChanged() {
		return changed;
	}

	@Override
	public boolean isNullAt(int index) {
		checkFieldIndex(index);
		return currentRow.get(index - 1).getValue() == null;
	}

	@Override
	public void removeField(String name) {
		int index = fieldIndex(name, isThrowing());
		if (index == 0)
			return;
		fields.removeField(index);
		for (List<FieldValue> row : rows) {
			if (row.size() >= index)
				row.remove(index - 1);
		}
		changed = true;
	}
}
