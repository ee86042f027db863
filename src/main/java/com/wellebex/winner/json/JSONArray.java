/*
 * Parses array text through JSONTokener into a list of values and gives typed access by index. The
 * get methods share one bounds check, and the number getters share JSONObject.toNumber. toString
 * writes compact text through JSONObject.valueToString.
 */
package com.wellebex.winner.json;

import java.util.ArrayList;
import java.util.List;

/**
 * An ordered list of values (see JSONObject). The get methods throw JSONException when the
 * index is out of range or the value cannot be converted.
 */
public class JSONArray {

	/**
	 * JSON null is held as JSONObject.NULL, never as Java null.
	 */
	private final List<Object> list = new ArrayList<Object>();

	public JSONArray() {
	}

	public JSONArray(String source) throws JSONException {
		this(new JSONTokener(source));
	}

	public JSONArray(JSONTokener x) throws JSONException {
		if (x.nextClean() != '[') {
			throw x.syntaxError("A JSONArray text must start with '['");
		}
		char c = x.nextClean();
		if (c == ']') {
			return;
		}
		while (true) {
			// A comma where a value is expected stores NULL. For "[,1]", the comma adds NULL, the
			// next char '1' is pushed back and read, then ']' ends it, giving [NULL, 1].
			if (c == ',') {
				list.add(JSONObject.NULL);
			} else {
				// nextClean returns 0 at the end of the input, so unclosed text fails here.
				if (c == 0) {
					throw x.syntaxError("Expected a ',' or ']'");
				}
				x.back();
				list.add(x.nextValue());
				c = x.nextClean();
				if (c == ']') {
					return;
				}
				if (c != ',') {
					throw x.syntaxError("Expected a ',' or ']'");
				}
			}
			// A ']' right after a comma closes the array, so "[1,]" gives just [1].
			c = x.nextClean();
			if (c == ']') {
				return;
			}
		}
	}

	public int length() {
		return list.size();
	}

	public Object get(int index) throws JSONException {
		if (index < 0 || index >= list.size()) {
			throw new JSONException("JSONArray[" + index + "] not found.");
		}
		return list.get(index);
	}

	public String getString(int index) throws JSONException {
		return get(index).toString();
	}

	public int getInt(int index) throws JSONException {
		Number n = JSONObject.toNumber(get(index));
		if (n == null) {
			throw new JSONException("JSONArray[" + index + "] is not a number.");
		}
		// If the number is a Double, intValue drops its fraction.
		return n.intValue();
	}

	public double getDouble(int index) throws JSONException {
		Number n = JSONObject.toNumber(get(index));
		if (n == null) {
			throw new JSONException("JSONArray[" + index + "] is not a number.");
		}
		return n.doubleValue();
	}

	public JSONObject getJSONObject(int index) throws JSONException {
		Object value = get(index);
		if (value instanceof JSONObject) {
			return (JSONObject) value;
		}
		throw new JSONException("JSONArray[" + index + "] is not a JSONObject.");
	}

	/** Appends the value (null is stored as NULL). */
	public JSONArray put(Object value) {
		JSONObject.testValidity(value);
		// A null argument is stored as NULL, so length() counts it.
		list.add(value == null ? JSONObject.NULL : value);
		return this;
	}

	@Override
	public String toString() {
		// Written with no spaces, and nested values use valueToString's form.
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(JSONObject.valueToString(list.get(i)));
		}
		return sb.append(']').toString();
	}
}
