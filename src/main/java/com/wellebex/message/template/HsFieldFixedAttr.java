package com.wellebex.message.template;

/**
 * Fixed attributes of a field id in a template system: its wire type, name, array element
 * types and enum values.
 */
public class HsFieldFixedAttr {

	/** Wire types; the names are the template element names, upper-cased. */
	public enum FieldType {
		INT8, UINT8, INT16, UINT16, INT32, UINT32, INT64, UINT64, STRING, BYTEVECTOR, RAWDATA, ARRAY, HSSEQUENCE
	}

	private int fieldId;
	private FieldType type;
	private String fieldName;
	private FieldType elementType;
	private FieldType[] elementTypes;
	private short[] enumValues;

	public int getFieldId() {
		return fieldId;
	}

	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	public FieldType getType() {
		return type;
	}

	public void setFieldType(FieldType type) {
		this.type = type;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public FieldType getElementType() {
		return elementType;
	}

	public void setElementType(FieldType elementType) {
		this.elementType = elementType;
	}

	public FieldType[] getElementTypes() {
		return elementTypes;
	}

	public void setElementTypes(FieldType[] elementTypes) {
		this.elementTypes = elementTypes;
	}

	public short[] getEnumValues() {
		return enumValues;
	}

	public void setEnumValues(short[] enumValues) {
		this.enumValues = enumValues;
	}

}
