/*
 * Holds a JSON object in a LinkedHashMap, so names keep their order both when parsed and when
 * written back by toString. Parsing runs through a JSONTokener, whose nextValue builds nested
 * objects with the tokener constructor. put checks each value with testValidity before storing it.
 * Typed getters and opt readers share toBoolean and toNumber, so a string such as "12" or "true"
 * converts just like a real Number or Boolean. For Parcelable transport the object is written as
 * its toString text and rebuilt by parsing that text.
 */
package com.wellebex.winner.json;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ordered map of names to values: String, Boolean, Number, JSONObject, JSONArray or NULL.
 * The get methods throw JSONException when the name is absent or the value cannot be
 * converted; the opt methods return a default instead. It travels in an Intent as its JSON text.
 */
public class JSONObject implements Parcelable {

	/**
	 * Rebuilds the object by parsing the text written by writeToParcel; a JSONException from
	 * parsing is rethrown wrapped in IllegalStateException.
	 */
	public static final Creator<JSONObject> CREATOR = new Creator<JSONObject>() {
		@Override
		public JSONObject createFromParcel(Parcel in) {
			try {
				return new JSONObject(in.readString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public JSONObject[] newArray(int size) {
			return new JSONObject[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only the JSON text is written, so values come back as that text parses: a Double 2.0 is
		// written as 2 and is read back as Integer 2.
		dest.writeString(toString());
	}

	/** The JSON null value; equals null and itself. */
	public static final Object NULL = new Object() {
		@Override
		public boolean equals(Object o) {
			// Also equal to Java null, so NULL.equals(opt(key)) is true both for a stored JSON
			// null and for an absent name.
			return o == null || o == this;
		}

		@Override
		public int hashCode() {
			return 0;
		}

		@Override
		public String toString() {
			return "null";
		}
	};

	/**
	 * Insertion-ordered, so keys, names and toString list names in the order they were first
	 * stored; a repeated name keeps its first position but takes the last value.
	 */
	private final Map<String, Object> map = new LinkedHashMap<String, Object>();

	public JSONObject() {
	}

	public JSONObject(String source) throws JSONException {
		this(new JSONTokener(source));
	}

	public JSONObject(JSONTokener x) throws JSONException {
		// The opening brace must be the first non-blank character; for a nested object nextValue
		// has stepped back, so this reads the brace it already saw.
		if (x.nextClean() != '{') {
			throw x.syntaxError("A JSONObject text must begin with '{'");
		}
		char c = x.nextClean();
		// The text {} gives an empty object with nothing stored.
		if (c == '}') {
			return;
		}
		while (true) {
			String key;
			// Names must be quoted with double or single quotes; a bare name as in {a:1} fails
			// with Expected a name, and so does a trailing comma as in {"a":1,}.
			if (c == '"' || c == '\'') {
				key = x.nextString(c);
			} else if (c == 0) {
				throw x.syntaxError("A JSONObject text must end with '}'");
			} else {
				throw x.syntaxError("Expected a name");
			}
			if (x.nextClean() != ':') {
				throw x.syntaxError("Expected a ':' after a key");
			}
			// A repeated name overwrites the earlier value; parsed values are stored without
			// testValidity.
			map.put(key, x.nextValue());
			c = x.nextClean();
			if (c == '}') {
				return;
			}
			// A semicolon is accepted as a separator just like a comma.
			if (c != ',' && c != ';') {
				throw x.syntaxError("Expected a ',' or '}'");
			}
			c = x.nextClean();
		}
	}

	public Object opt(String key) {
		// Gives null for an absent name but JSONObject.NULL for a stored JSON null.
		return key == null ? null : map.get(key);
	}

	public Object get(String name) throws JSONException {
		Object value = opt(name);
		// Only an absent name throws; a stored JSONObject.NULL is returned as it is.
		if (value == null) {
			throw new JSONException("JSONObject[" + quote(name) + "] not found.");
		}
		return value;
	}

	public boolean has(String key) {
		return map.containsKey(key);
	}

	public boolean isNull(String key) {
		// Also true for an absent name, because NULL equals null.
		return NULL.equals(opt(key));
	}

	public int length() {
		return map.size();
	}

	public Iterator<String> keys() {
		return map.keySet().iterator();
	}

	/** The names as an array, or null when the object is empty. */
	public JSONArray names() {
		if (map.isEmpty()) {
			return null;
		}
		JSONArray names = new JSONArray();
		for (String key : map.keySet()) {
			names.put(key);
		}
		return names;
	}

	/** Stores the value under the name; a null value removes the name. */
	public JSONObject put(String name, Object value) throws JSONException {
		if (name == null) {
			throw new JSONException("Null key.");
		}
		// A null value deletes the name instead of storing JSON null; to store a null, pass
		// JSONObject.NULL.
		if (value == null) {
			map.remove(name);
		} else {
			// Rejects NaN and infinite Double or Float before anything is stored, so the map stays
			// unchanged on failure.
			testValidity(value);
			map.put(name, value);
		}
		return this;
	}

	public Object remove(String key) {
		return map.remove(key);
	}

	public String getString(String key) throws JSONException {
		// Converts any value with toString, so the number 5 gives "5" and a stored NULL gives
		// "null".
		return get(key).toString();
	}

	public boolean getBoolean(String key) throws JSONException {
		Boolean b = toBoolean(get(key));
		if (b == null) {
			throw wrongType(key, "a Boolean");
		}
		return b;
	}

	public int getInt(String key) throws JSONException {
		Number n = toNumber(get(key));
		if (n == null) {
			throw wrongType(key, "a number");
		}
		// Narrows with intValue: a Double 2.9 gives 2, and the string "12" becomes 12 through
		// toNumber.
		return n.intValue();
	}

	public long getLong(String key) throws JSONException {
		Number n = toNumber(get(key));
		if (n == null) {
			throw wrongType(key, "a number");
		}
		return n.longValue();
	}

	public double getDouble(String key) throws JSONException {
		Number n = toNumber(get(key));
		if (n == null) {
			throw wrongType(key, "a number");
		}
		return n.doubleValue();
	}

	public JSONObject getJSONObject(String key) throws JSONException {
		Object value = get(key);
		if (value instanceof JSONObject) {
			return (JSONObject) value;
		}
		throw wrongType(key, "a JSONObject");
	}

	public JSONArray getJSONArray(String key) throws JSONException {
		Object value = get(key);
		if (value instanceof JSONArray) {
			return (JSONArray) value;
		}
		throw wrongType(key, "a JSONArray");
	}

	public String optString(String key) {
		return optString(key, "");
	}

	public String optString(String key, String defaultValue) {
		Object value = opt(key);
		// A stored JSON null counts as absent here and gives the default instead of "null".
		return value == null || NULL.equals(value) ? defaultValue : value.toString();
	}

	public boolean optBoolean(String key, boolean defaultValue) {
		Boolean b = toBoolean(opt(key));
		return b == null ? defaultValue : b;
	}

	public int optInt(String key, int defaultValue) {
		Number n = toNumber(opt(key));
		return n == null ? defaultValue : n.intValue();
	}

	public long optLong(String key, long defaultValue) {
		Number n = toNumber(opt(key));
		return n == null ? defaultValue : n.longValue();
	}

	public double optDouble(String key, double defaultValue) {
		Number n = toNumber(opt(key));
		return n == null ? defaultValue : n.doubleValue();
	}

	private JSONException wrongType(String key, String type) {
		return new JSONException("JSONObject[" + quote(key) + "] is not " + type + ".");
	}

	/**
	 * Strings match without regard to case, so "TRUE" gives true; numbers and other strings give
	 * null, which callers turn into an error or the default.
	 */
	static Boolean toBoolean(Object value) {
		if (value instanceof Boolean) {
			return (Boolean) value;
		}
		if (value instanceof String) {
			if ("true".equalsIgnoreCase((String) value)) {
				return Boolean.TRUE;
			}
			if ("false".equalsIgnoreCase((String) value)) {
				return Boolean.FALSE;
			}
		}
		return null;
	}

	/** The value as a Number (strings are parsed), or null when it is none. */
	static Number toNumber(Object value) {
		if (value instanceof Number) {
			return (Number) value;
		}
		if (value instanceof String) {
			String s = ((String) value).trim();
			try {
				// Whole numbers with an optional minus become Long, so " 42 " trims to Long 42;
				// others such as "3.5" or "1e3" go to Double. A digit string past the long range
				// throws NumberFormatException and gives null.
				if (s.matches("-?\\d+")) {
					return Long.valueOf(s);
				}
				return Double.valueOf(s);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	static void testValidity(Object value) throws JSONException {
		// Only Double and Float are checked; other Number types and all non-numbers pass.
		if ((value instanceof Double && (((Double) value).isInfinite() || ((Double) value).isNaN()))
				|| (value instanceof Float && (((Float) value).isInfinite() || ((Float) value).isNaN()))) {
			throw new JSONException("JSON does not allow non-finite numbers.");
		}
	}

	/** The value as JSON text. */
	static String valueToString(Object value) {
		if (value == null || NULL.equals(value)) {
			return "null";
		}
		if (value instanceof Number) {
			String s = value.toString();
			// Drops a trailing .0, so 2.0 is written as 2, while 2.5 and 1.0E10 stay unchanged.
			if ((value instanceof Double || value instanceof Float) && s.endsWith(".0")) {
				s = s.substring(0, s.length() - 2);
			}
			return s;
		}
		if (value instanceof Boolean || value instanceof JSONObject || value instanceof JSONArray) {
			return value.toString();
		}
		// Every other type, String included, is written quoted from its toString.
		return quote(value.toString());
	}

	/** The string in double quotes with the characters JSON needs escaped. */
	public static String quote(String string) {
		if (string == null) {
			// A null string is written as an empty quoted string.
			return "\"\"";
		}
		StringBuilder sb = new StringBuilder(string.length() + 2).append('"');
		for (int i = 0; i < string.length(); i++) {
			char c = string.charAt(i);
			switch (c) {
			case '"': sb.append("\\\""); break;
			case '\\': sb.append("\\\\"); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			case '\t': sb.append("\\t"); break;
			case '\b': sb.append("\\b"); break;
			case '\f': sb.append("\\f"); break;
			default:
				// Other control characters become a backslash, the letter u and four lowercase hex
				// digits, so char 31 gives the digits 001f.
				if (c < ' ') {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.append('"').toString();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, Object> e : map.entrySet()) {
			// The builder holds only "{" before the first entry, so a comma goes before every
			// entry but the first.
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(quote(e.getKey())).append(':').append(valueToString(e.getValue()));
		}
		return sb.append('}').toString();
	}
}
