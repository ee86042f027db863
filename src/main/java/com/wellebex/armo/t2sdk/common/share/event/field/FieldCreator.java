/*
 * Builds column definitions and cells for datasets. getField accepts only the seven CharCodes type
 * codes listed in TYPE_MAP and rejects any other code. getDefaultValue and getFieldValue wrap a
 * value in the event FieldValue, whose getters convert it on read.
 */
package com.wellebex.armo.t2sdk.common.share.event.field;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.CharCodes;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.FieldValue;
import com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetTypeException;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the column definitions and cells of a dataset.
 */
public class FieldCreator {

	/** type code asked for (as int) -> column type code (CharCodes) */
	private static final Map<Integer, Integer> TYPE_MAP = new HashMap<Integer, Integer>();

	static {
		// Each code maps to itself, so the map only decides which codes are accepted.
		char[] codes = { CharCodes.nullType, CharCodes.intType, CharCodes.longType, CharCodes.realType,
				CharCodes.doubleType, CharCodes.stringType, CharCodes.arrayType };
		for (char c : codes)
			TYPE_MAP.put((int) c, (int) c);
	}

	private final FieldValue defaults;

	protected FieldCreator(FieldValue defaults) {
		this.defaults = defaults;
	}

	/**
	 * Returns a new creator on every call; none is shared.
	 */
	public static FieldCreator getNewInstance(FieldValue defaults) {
		return new FieldCreator(defaults);
	}

	public static Map<Integer, Integer> getTypeMap() {
		return TYPE_MAP;
	}

	/**
	 * For example, CharCodes.intType gives a FieldDefinition with that code, while an int not in
	 * the map throws DatasetTypeException with code "69".
	 */
	public FieldDefinition getField(String name, int type) {
		Integer code = TYPE_MAP.get(type);
		if (code == null)
			throw new DatasetTypeException("69", type);
		return new FieldDefinition(name, (char) code.intValue());
	}

	/**
	 * The empty cell of a column of the given type.
	 */
	public com.wellebex.armo.t2sdk.common.share.event.field.FieldValue getDefaultValue(int type) {
		// The type is not used; the cell holds null, so each of its getters returns the default it
		// is given.
		return new com.wellebex.armo.t2sdk.common.share.event.field.FieldValue(null);
	}

	public com.wellebex.armo.t2sdk.common.share.event.field.FieldValue getFieldValue(Object value) {
		return new com.wellebex.armo.t2sdk.common.share.event.field.FieldValue(value);
	}

}
