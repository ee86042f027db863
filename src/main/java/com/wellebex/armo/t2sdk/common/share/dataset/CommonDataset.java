/*
 * Holds a table of typed values in memory. Column definitions live in a FieldList addressed from
 * 1, and each row is a list of FieldValue cells in column order, so column n is cell n-1. Reads
 * and updates by column act on one current row, which locateLine, setIndex, next or beforeFirst
 * choose, or which appendRow and insertParam create. Getters without a default take it from the
 * attribute object dssa, which also seeds the FieldCreator that builds column definitions and
 * cells. Work mode 0 makes unknown names and failed conversions throw DatasetException, mode 1
 * returns the default instead, and a bad column index or row number throws in both modes.
 */
package com.wellebex.armo.t2sdk.common.share.dataset;

import com.wellebex.armo.sdk.common.util.Base64;
import com.wellebex.armo.sdk.common.util.JsonUtil;
import com.wellebex.armo.t2sdk.dataset.FieldList;
import com.wellebex.armo.t2sdk.dataset.Variant;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldCreator;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldDefinition;
import com.wellebex.armo.t2sdk.common.share.event.field.FieldValue;
import com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetException;
import com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetTypeException;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据集对象
 * 
 */
public class CommonDataset implements IDataset {

	/**
	 * 数据集的元数据信息
	 */
	protected FieldList metadata;
	/**
	 * 数据集所有各行数据的数组
	 */
	protected List<List<FieldValue>> lines;
	/**
	 * 用户当前指向的行号
	 */
	protected int currentLineIndex;
	/**
	 * The row that getters and updaters act on. locateRow, next and setIndex keep it equal to
	 * lines.get(currentLineIndex - 1). It is null after construction, clear and clearAll.
	 */
	protected List<FieldValue> currentLine = null;

	/**
	 * Written to JSON under "Name" and null until setDatasetName is called.
	 */
	protected String datasetName = null;

	/**
	 * Source of defaults: the one-argument getters pass its getBytes, getDouble, getInt, getLong,
	 * getString or getStrings result as the default value.
	 */
	protected com.wellebex.armo.t2sdk.interfaces.share.dataset.FieldValue dssa;

	/**
	 * 总记录数，由后台应答，区分当前行数和实际总数
	 */
	protected int totalCount = -1;
	/**
	 * 数据集工作方式，0，1 0--> 异常方式，默认 1 ，非异常方式
	 */
	protected int workMode;
	
	/**
	 * Builds column definitions from a name and type code, and wraps raw Java values into
	 * FieldValue cells.
	 */
	protected final FieldCreator fc;

	/**
	 * Starts with no columns, no rows, no current row, cursor 1, total count -1 and non-exception
	 * mode. The Variant assigned first is replaced by the argument two steps later, so the
	 * argument is the attribute object in use and the one given to FieldCreator.
	 */
	protected CommonDataset(com.wellebex.armo.t2sdk.interfaces.share.dataset.FieldValue dssa) {
		metadata = new FieldList();
		lines = new ArrayList<List<FieldValue>>();
		currentLineIndex = 1;
		currentLine = null;
		datasetName = null;
		this.dssa = new Variant();
		totalCount = -1;
		workMode = 1;
		this.dssa = dssa;  //两个datasetAttribute是否有问题？
		fc = FieldCreator.getNewInstance(this.dssa);
	}

	@Override
	public void addColumn(String name) {
		// 83 即 'S'，字符串类型
		addColumn(name, 83);
	}

	@Override
	public void addColumn(String name, int type) {
		FieldDefinition field = fc.getField(name, type);
		// addField returns the new column count. Rows are padded only when rows exist and that
		// count exceeds the first row's width, which stands in for all rows. For example, two rows
		// of 3 cells plus a fourth column give each row a fourth cell holding the type's default.
		int newLength = metadata.addField(field);

		int size = lines.size();
		if (size > 0 && newLength > lines.get(0).size()) {
			// 需要重新定位所有line的每个field长度
			for (int i = 0; i < size; ++i) {
				lines.get(i).add(fc.getDefaultValue(field.getType()));							
			}
		}
	}

	@Override
	public void addRow(List<FieldValue> row) {
		// Null rows are ignored; the row is stored as given and is not checked against the column
		// count.
		if (row != null)
			lines.add(row);
	}

	@Override
	public void addRow(List<FieldValue> row, int index) {
		// Here index is a position from 0 in the row list, unlike locateLine; ArrayList.add throws
		// IndexOutOfBoundsException outside 0..getRowCount().
		if (row != null)
			lines.add(index, row);
	}

	@Override
	public boolean appendRow() {
		// The new row becomes the current row at once so updates fill it, but currentLineIndex is
		// not moved.
		currentLine = new Vector<FieldValue>();

		lines.add(currentLine);
		
		int addTime = metadata.getFieldCount();

		// One cell built from null per existing column, so the row matches the current width.
		for (int i = 1; i <= addTime; i++) {
			currentLine.add(fc.getFieldValue((Object) null));
		}

		// Returns false in every case.
		return false;
	}

	@Override
	public void beforeFirst() {
		// The cursor sits before row 1 while currentLine already holds the first row, so hasNext
		// is true whenever a row exists. The first next() moves to index 1 and that same row. With
		// 3 rows, next can be called three times before hasNext turns false.
		currentLineIndex = 0;
		if (lines.size() == 0)
			currentLine = null;
		else
			currentLine = lines.get(currentLineIndex);

	}

	/**
	 * 判断该字段index是否合理
	 * 
	 * @param index
	 */
	protected void checkColumnIndex(int index) {
		// Valid indexes run from 1 to getFieldCount. The error carries the index and that range
		// and is thrown in both work modes.
		if (!metadata.isValidIndex(index))
			throw new DatasetException("66", index, 1, metadata.getFieldCount());
		
	}

	/**
	 * 检查列名（字段名）是否合法。
	 * 
	 * @param name
	 *            列名
	 * @param bAsException
	 *            是否异常方式。如果不是异常方式，则列名不合法时返回0；<br>
	 *            如果是异常方式，则列名不合法时抛出异常；<br>
	 * @return 返回列名索引
	 */
	protected int checkColumnName(String name, boolean bAsException) {
		// indexOf gives 0 for an unknown name, so 0 means "not found" for every by-name method;
		// outside exception mode callers must test for it.
		int nIndex = metadata.indexOf(name);

		if (nIndex == 0 && bAsException)
			throw new DatasetException("68", name);

		return nIndex;
	}

	@Override
	public void clear() {
		// Rows go but column definitions stay, and there is no current row, so a row must be
		// located before reading by index.
		lines.clear();
		currentLineIndex = 1;
		currentLine = null;
	}

	@Override
	public void clearAll() {
		metadata.clear();
		lines.clear();
		currentLineIndex = 1;
		currentLine = null;
	}

	/**
	 * 删除数据集中的指定行
	 * 
	 * @param index
	 */
	@Override
	public boolean deleteRow(int index) {
		boolean ret;
		ret = false;

		// Row index here counts from 0, unlike locateLine. An out-of-range index returns false
		// instead of throwing, and the cursor fields are left as they were.
		if (index >= 0 && index < lines.size()) {
			try {
				lines.remove(index);
				ret = true;
			} catch (Exception e) {
				ret = false;
			}
		}

		return ret;
	}

	@Override
	public int findColumn(String name) {
		// Returns the 1-based column position, or 0 when the name is unknown.
		return metadata.indexOf(name);
	}

	@Override
	public byte[] getByteArray(int index) {
		return getByteArray(index, dssa.getBytes());
	}

	@Override
	public byte[] getByteArray(int index, byte[] defValue) {
		// A bad index throws in either mode, and currentLine is read without a null check, so a
		// current row must be selected first. A DatasetException from the cell is rethrown only in
		// exception mode; otherwise defValue comes back unchanged.
		checkColumnIndex(index);

		FieldValue value = currentLine.get(index - 1);
		try {
			defValue = value.getByteArray(defValue);
		} catch (DatasetException e) {
			if(this.isExceptionMode()){
				throw e;
			}
		}
		
		return defValue;
	}

	@Override
	public byte[] getByteArray(String name) {
		return this.getByteArray(name, this.dssa.getBytes());
	}

	@Override
	public byte[] getByteArray(String name, byte[] defValue) {
		boolean exceptionMode=isExceptionMode();
		// In exception mode an unknown name throws inside checkColumnName; otherwise it yields 0
		// and defValue is returned without touching the current row.
		int index = checkColumnName(name, exceptionMode);
		
		if(index != 0){
			defValue = this.getByteArray(index, defValue);
		}
	
		return defValue;
	}

	@Override
	public int getColumnCount() {
		return metadata.getFieldCount();
	}

	@Override
	public String getColumnName(int index) {
		return metadata.getNameAt(index);
	}

	@Override
	public char getColumnType(int index) {
		return metadata.getCharAt(index);
	}

	/**
	 * 获取当前正处于的行数据的列表
	 * 
	 * @return 返回当前列表
	 */
	public List<FieldValue> getCurrentLine() {
		return currentLine;
	}

	public com.wellebex.armo.t2sdk.interfaces.share.dataset.FieldValue getDatasetAttribute() {
		return this.dssa;
	}

	@Override
	public String getDatasetName() {
		return datasetName;
	}

	@Override
	public double getDouble(int index) {
		return this.getDouble(index, this.dssa.getDouble());
	}

	@Override
	public double getDouble(int index, double defValue) {
		checkColumnIndex(index);

		FieldValue value = currentLine.get(index - 1);
		try {
			// In mode 1, a cell that cannot give a double leaves defValue as the result; for
			// example, a default of 2.5 is returned as 2.5.
			defValue = value.getDouble(defValue);
		} catch (DatasetException e) {
			if(this.isExceptionMode()){
				throw e;
			}
		}
		
		return defValue;
	}

	@Override
	public double getDouble(String name) {
		return this.getDouble(name, this.dssa.getDouble());
	}

	@Override
	public double getDouble(String name, double defValue) {
		boolean exceptionMode=isExceptionMode();
		int index = checkColumnName(name, exceptionMode);
		if(index != 0){
			defValue = this.getDouble(index, defValue);
		}
		
		return defValue;
	}

	@Override
	public int getIndex() {
		// Converts the 1-based cursor to a 0-based index: after locateLine(3) this returns 2, and
		// after beforeFirst it returns -1.
		return currentLineIndex-1;
	}

	@Override
	public int getInt(int index) {
		return this.getInt(index, this.dssa.getInt());
	}

	@Override
	public int getInt(int index, int defValue) {
		checkColumnIndex(index);

		FieldValue value = currentLine.get(index - 1);
		try {
			// For example, with defValue 7 a failed conversion returns 7 in mode 1 and throws in
			// mode 0.
			defValue = value.getInt(defValue);
		} catch (DatasetException e) {
			if(this.isExceptionMode()){
				throw e;
			}
		}
		
		return defValue;
	}

	@Override
	public int getInt(String name) {
		return this.getInt(name, this.dssa.getInt());
	}

	@Override
	public int getInt(String name, int defValue) {
		boolean exceptionMode=isExceptionMode();
		int index = checkColumnName(name, exceptionMode);
		if(index != 0){
			defValue = this.getInt(index, defValue);
		}
		
		return defValue;
	}

	@Override
	public long getLong(int index) {
		return this.getLong(index, this.dssa.getLong());
	}

	@Override
	public long getLong(int index, long defValue) {
		checkColumnIndex(index);

		FieldValue value = currentLine.get(index - 1);
		try {
			defValue = value.getLong(defValue);
		} catch (DatasetException e) {
			if(this.isExceptionMode()){
				throw e;
			}
		}
		
		return defValue;
	}

	@Override
	public long getLong(String name) {
		return this.getLong(name, this.dssa.getLong());
	}

	@Override
	public long getLong(String name, long defValue) {
		boolean exceptionMode=isExceptionMode();
		int index = checkColumnName(name, exceptionMode);
		
		if(index != 0){
			defValue = this.getLong(index, defValue);
		}
		
		return defValue;
	}

	@Override
	public int getMode() {
		return workMode;
	}

	@Override
	public int getRowCount() {
		return lines.size();
	}

	@Override
	public String getString(int index) {
		return this.getString(index, this.dssa.getString());
	}

	@Override
	public String getString(int row, int column) {
		// Row and column both count from 1, and the cursor is neither read nor moved. Out-of-range
		// values throw IndexOutOfBoundsException from the list in either work mode, and no default
		// applies.
		return lines.get(row-1).get(column-1).getString();
	}

	@Override
	public String getString(int index, String defValue) {
		checkColumnIndex(index);
		
		// Unlike the other index getters, a missing current row yields defValue here instead of
		// failing.
		if (currentLine != null) {
			FieldValue value = currentLine.get(index - 1);
			try {
				defValue = value.getString(defValue);
			} catch (DatasetException e) {
				if(this.isExceptionMode()){
					throw e;
				}
			}
		}

		return defValue;
	}

	@Override
	public String getString(String name) {
		return this.getString(name, this.dssa.getString());
	}

	@Override
	public String getString(String name, String defValue) {
		boolean exceptionMode=isExceptionMode();
		int index = checkColumnName(name, exceptionMode);
		if(index != 0){
			defValue = this.getString(index, defValue);
		}
		
		return defValue;
	}

	@Override
	public String[] getStringArray(int index) {
		return this.getStringArray(index, this.dssa.getStrings());
	}

	@Override
	public String[] getStringArray(int index, String[] defValue) {
		checkColumnIndex(index);

		FieldValue value = currentLine.get(index - 1);
		try {
			defValue = value.getStringArray(defValue);
		} catch (DatasetException e) {
			if(this.isExceptionMode()){
				throw e;
			}
		}
		
		return defValue;
	}

	@Override
	public String[] getStringArray(String name) {
		return this.getStringArray(name, this.dssa.getStrings());
	}

	@Override
	public String[] getStringArray(String name, String[] defValue) {
		boolean exceptionMode=isExceptionMode();
		int index = checkColumnName(name, exceptionMode);
		if(index != 0){
			defValue = this.getStringArray(index, defValue);
		}
		
		return defValue;
	}

	@Override
	public int getTotalCount() {
		return totalCount;
	}

	@Override
	public Object getValue(int index) {
		return this.getValue(index, null);
	}

	@Override
	public Object getValue(int index, Object defValue) {
		checkColumnIndex(index);

		FieldValue value = currentLine.get(index - 1);
		try {
			// The cell's own value is returned as is, and defValue survives only when getValue
			// throws outside exception mode.
			defValue = value.getValue();
		} catch (DatasetException e) {
			if(this.isExceptionMode()){
				throw e;
			}
		}
	
		return defValue;
	}

	@Override
	public Object getValue(String name) {
		return this.getValue(name, null);
	}

	@Override
	public Object getValue(String name, Object defValue) {
		boolean exceptionMode=isExceptionMode();
		int index = checkColumnName(name, exceptionMode);
		if(index != 0){
			defValue = this.getValue(index, defValue);
		}else {
			defValue = (Long)dssa.getLong();
		}
		
		return defValue;
	}

	@Override
	public boolean hasNext() {
		// True while a row exists after the 1-based cursor; with 3 rows it is true for cursor 0, 1
		// and 2.
		return (currentLineIndex < lines.size());
	}

	@Override
	public void insertInteger(String name, int value) {
		// 73 即 'I'，整数类型
		insertParam(name, 73, value);
	}

	@Override
	public void insertParam(String name, int type, Object value) {
		
		final int index = metadata.indexOf(name);
		// For an existing column the value replaces the cell in the current row and type is
		// ignored. For a new column, type is used only for the definition, and the cell is built
		// from the Java value.
		if (index != 0) {
			updateValue(index, value);
		} else {
			FieldDefinition field = fc.getField(name, type);
			metadata.addField(field);

			// On an empty dataset the first insert creates the only row, so insertString("a","x")
			// then insertInteger("b",1) build one row of two cells. When rows already exist, a
			// current row must be set, and the other rows get no cell for the new column.
			if (lines.size() == 0) {
				currentLine = new Vector<FieldValue>(); 
				lines.add(currentLine);
			}
			FieldValue fieldValue = fc.getFieldValue(value);		
			
			currentLine.add(fieldValue);
		}
	}

	@Override
	public void insertString(String name, String value) {
		// 83 即 'S'，字符串类型
		insertParam(name, 83, value);
	}

	/**
	 * 判断是否为异常方式
	 * 
	 */
	protected boolean isExceptionMode() {
		// Any stored mode other than 0 counts as non-exception.
		return getMode() == 0;
	}

	@Override
	public void locateLine(int index) {
		// On failure the cursor stays put, and the error carries the row number and range
		// 1..getRowCount in either mode.
		if (!locateRow(index))
			throw new DatasetException("65", index, 1, lines.size());
	}

	/**
	 * 根据用户的指定，进行行的定位
	 * 
	 * @param index
	 *            行号
	 * @return 返回是否定位成功
	 */
	protected boolean locateRow(int index) {
		boolean ret = false;
		if (index >= 1 && index <= getRowCount()) {
			// Index and row move together so later reads and getIndex agree.
			currentLineIndex = index;
			currentLine = lines.get(currentLineIndex - 1);
			ret = true;
		}
		return ret;
	}

	@Override
	public void modifyColumnType(int index, int newtype) {
		//检查类型是否合理
		Integer mappedType = FieldCreator.getTypeMap().get(newtype);
		if(null == mappedType){
			throw new DatasetTypeException("69", newtype);
		}
		
		//检查索引是否合理
		checkColumnIndex(index);
		FieldDefinition field = metadata.getField(index);
		// Only the definition changes; stored cells keep their values and are not converted.
		field.setType((char)mappedType.intValue());
	}

	@Override
	public void modifyColumnType(String name, int newtype) {
		//检查类型是否合理
		Integer mappedType = FieldCreator.getTypeMap().get(newtype);
		if(null == mappedType){
			throw new DatasetTypeException("69", newtype);
		}
		
		//检查索引是否合理
		final int index = checkColumnName(name, true);
		FieldDefinition field = metadata.getField(index);
		field.setType((char)mappedType.intValue());
	}

	@Override
	public void next() {
		// There is no bounds check: when hasNext is false, lines.get throws
		// IndexOutOfBoundsException after the cursor has already been incremented.
		currentLineIndex++;
		currentLine = lines.get(currentLineIndex - 1);
	}

	/**
	 * 设置数据集的属性
	 * 
	 * @param dssa
	 *            设置的数据集契约
	 * @return 设置后的数据集契约
	 */
	public com.wellebex.armo.t2sdk.interfaces.share.dataset.FieldValue setDatasetAttribute(com.wellebex.armo.t2sdk.interfaces.share.dataset.FieldValue dssa) {
		
		// Copies into the existing attribute object instead of replacing the reference. A null
		// argument changes nothing, and the argument itself is what gets returned.
		if (dssa == null)
			dssa = null;
		else
			this.dssa.copyFrom(dssa);

		return dssa;
	}

	@Override
	public void setDatasetName(String name) {
		datasetName = name;
	}

	@Override
	public void setIndex(int index) {
		if (lines == null || lines.size() == 0)
			return;

		// index counts from 0 and is clamped. With 5 rows, setIndex(2) selects the third row
		// (cursor 3), while setIndex(4), setIndex(10) and setIndex(-1) all select the last row
		// (cursor 5).
		if (index >= 0) {
			if (index < lines.size() - 1)
				currentLineIndex = index + 1;
			else {
				currentLineIndex = lines.size();
			}
		} else {
			currentLineIndex = lines.size();
		}
				
		currentLine = lines.get(currentLineIndex - 1);
	}

	@Override
	public void setMode(int mode) {
		// Only 0 is kept as given; any other value stores 1.
		if(mode == 0){
			workMode = mode;
		}else{
			workMode = 1;
		}
	}

	@Override
	public void setTotalCount(int count) {
		// Stored as given and separate from getRowCount; it stays -1 until set.
		this.totalCount = count;
	}

	/**
	 * 转换为Json格式
	 */
	@Override
	public JSONObject toJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("Metadata", metadata.toJson());
		json.put("Name", JsonUtil.nullToJsonNull(this.getDatasetName()));
		
		JSONArray jsonrows = new JSONArray();
		int rowcount = this.getRowCount();
		// Saved because locateLine below moves the cursor row by row.
		int savedLineIndex = this.currentLineIndex;
		List<FieldValue> savedLine = this.currentLine;
		FieldDefinition field;
		for (int i = 0; i < rowcount; i++) {
			this.locateLine(i + 1);
			JSONObject jsonrow = new JSONObject();
			int columncount = metadata.getFieldCount();
			for (int j = 1; j <= columncount; j++) {
				field = metadata.getField(j);
				// The type code decides the JSON form: A becomes an array, R becomes Base64 text,
				// and D, I, L and S become numbers or strings. A column with any other code is
				// left out of the row object. The getters follow the work mode, so in mode 1 a
				// failed conversion writes the default.
				switch (field.getType()) {
				case 'A':
					JSONArray jsonarray = new JSONArray();
					String[] values = this.getStringArray(j);
					for (int k = 0; k < values.length; k++) {
						jsonarray.put(values[k]);
					}
					jsonrow.put(field.getName(), jsonarray);
					break;
				case 'D':
					jsonrow.put(field.getName(), this.getDouble(j));
					break;
				case 'I':
					jsonrow.put(field.getName(), this.getInt(j));
					break;
				case 'L':
					jsonrow.put(field.getName(), this.getLong(j));
					break;
				case 'R':
					jsonrow.put(field.getName(), Base64.encodeBase64String(getByteArray(j)));
					break;
				case 'S':
					jsonrow.put(field.getName(), this.getString(j));
					break;
				default:
					break;
				}
			}
			jsonrows.put(jsonrow);
		}
		// 空数据集没有可定位的行
		if (lines.size() > 0) {
			// The cursor is put back where the caller had it before the loop.
			this.currentLineIndex = savedLineIndex;
			this.currentLine = savedLine;
		}
		json.put("Rows", jsonrows);
		return json;
	}

	@Override
	public void updateByteArray(int index, byte[] value) throws DatasetException {
		checkColumnIndex(index);
		// The cell is built from the Java value, not from the column's declared type, and replaces
		// cell index - 1 of the current row, which must be set.
		FieldValue fieldValue = fc.getFieldValue(value);		
		
		currentLine.set(index - 1, fieldValue);
	}

	@Override
	public void updateByteArray(String name, byte[] value) throws DatasetException {
		// Passing true means an unknown name always throws, whatever the work mode, so the update
		// never reaches column 0.
		final int index = checkColumnName(name, true);
		
		updateByteArray(index, value);
	}

	@Override
	public void updateDouble(int index, double value) throws DatasetException {
		checkColumnIndex(index);
		FieldValue fieldValue = fc.getFieldValue(value);		
		
		currentLine.set(index - 1, fieldValue);
	}

	@Override
	public void updateDouble(String name, double value) throws DatasetException {
		
		final int index = checkColumnName(name, true);
		updateDouble(index, value);
	}

	@Override
	public void updateInt(int index, int value) throws DatasetException {
		checkColumnIndex(index);
		
		FieldValue fieldValue = fc.getFieldValue(value);
		
		// Replacing a cell never changes the row width, so the row stays aligned with metadata.
		currentLine.set(index-1, fieldValue);
	}

	@Override
	public void updateInt(String name, int value) throws DatasetException {
		final int index = checkColumnName(name, true);
		updateInt(index, value);
	}

	@Override
	public void updateLong(int index, long value) throws DatasetException {
		checkColumnIndex(index);		
		
		FieldValue fieldValue = fc.getFieldValue(value);			
		
		currentLine.set(index - 1, fieldValue);
	}

	@Override
	public void updateLong(String name, long value) throws DatasetException {
		
		final int index = checkColumnName(name, true);
		
		updateLong(index, value);
	}

	@Override
	public void updateString(int index, String value) throws DatasetException {
		checkColumnIndex(index);
		
		FieldValue fieldValue = fc.getFieldValue(value);		
		
		currentLine.set(index-1, fieldValue);		
	}

	@Override
	public void updateString(String name, String value) throws DatasetException {

		final int index = checkColumnName(name, true);
		
		updateString(index, value);
		
	}

	@Override
	public void updateStringArray(int index, String[] values) throws DatasetException {
		checkColumnIndex(index);
		
		FieldValue fieldValue = fc.getFieldValue(values);
		
		currentLine.set(index-1, fieldValue);
	}

	@Override
	public void updateStringArray(String name, String[] values) throws DatasetException {
		final int index = checkColumnName(name, true);
		
		updateStringArray(index, values);
	}

	@Override
	public void updateValue(int index, Object value) {
		checkColumnIndex(index);
		
		// fc.getFieldValue picks the cell kind from the runtime value; insertParam also comes here
		// for an existing column.
		FieldValue fieldValue = fc.getFieldValue(value);		
		
		currentLine.set(index-1, fieldValue);
	}

	@Override
	public void updateValue(String name, Object value) {

		final int index = checkColumnName(name, true);
		
		updateValue(index, value);
	}
}
