/*
 * Wraps one cell value and converts it on each read. Numbers convert directly, and any other value
 * goes through its string form first. Blank or null text falls back to the given default, and text
 * that does not parse throws DatasetException with code "67". DatasetPacker uses these getters
 * when writing typed fields.
 */
package com.wellebex.armo.t2sdk.common.share.event.field;

import com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetException;

/**
 * One cell of a dataset row. The getters convert the held value to the asked type; a missing
 * value gives the default, a value that cannot be converted throws DatasetException.
 */
public class FieldValue {

	private final Object value;

	public FieldValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public String getString() {
		return getString(null);
	}

	/**
	 * byte[] is decoded with the platform default charset, and String[] is joined with commas, for
	 * example {"a","b"} gives "a,b". A null element appears as "null".
	 */
	public String getString(String defValue) {
		if (value == null)
			return defValue;
		if (value instanceof byte[])
			return new String((byte[]) value);
		if (value instanceof String[]) {
			StringBuilder sb = new StringBuilder();
			for (String s : (String[]) value) {
				if (sb.length() > 0)
					sb.append(',');
				sb.append(s);
			}
			return sb.toString();
		}
		return value.toString();
	}

	public int getInt(int defValue) {
		if (value instanceof Number)
			return ((Number) value).intValue();
		String text = getString(null);
		if (text == null || text.trim().length() == 0)
			return defValue;
		try {
			// Parsing as double and then truncating accepts decimals, so "12.9" gives 12. Values
			// beyond int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE.
			return (int) Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			throw new DatasetException("67", text, "int");
		}
	}

	public long getLong(long defValue) {
		if (value instanceof Number)
			return ((Number) value).longValue();
		String text = getString(null);
		if (text == null || text.trim().length() == 0)
			return defValue;
		try {
			// Long.parseLong is tried first so whole numbers above 2^53 keep full precision; the
			// double fallback accepts forms such as "1.5e3", giving 1500.
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			try {
				return (long) Double.parseDouble(text.trim());
			} catch (NumberFormatException e2) {
				throw new DatasetException("67", text, "long");
			}
		}
	}

	public double getDouble(double defValue) {
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		String text = getString(null);
		if (text == null || text.trim().length() == 0)
			return defValue;
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			throw new DatasetException("67", text, "double");
		}
	}

	public byte[] getByteArray(byte[] defValue) {
		if (value == null)
			return defValue;
		if (value instanceof byte[])
			return (byte[]) value;
		// Any other non-null value is turned into bytes through its string form, using the
		// platform default charset.
		return getString(null).getBytes();
	}

	public String[] getStringArray(String[] defValue) {
		if (value == null)
			return defValue;
		if (value instanceof String[])
			return (String[]) value;
		// A single value becomes a one-element array, for example 5 gives {"5"}.
		return new String[] { getString(null) };
	}

}
