/*
 * Walks a string with a single cursor, pos, that every reader advances. JSONObject and nested
 * values share that cursor, so each parse step resumes exactly where the last one stopped.
 * nextValue looks at the first non-blank character and picks a nested object or array, a quoted
 * string, or a bare literal.
 */
package com.wellebex.winner.json;

/**
 * Reads JSON text into JSONObject, JSONArray, String, Boolean, Number and JSONObject.NULL.
 */
public class JSONTokener {

	private final String in;

	/**
	 * Index of the next unread character; after nextClean it is one past the character returned.
	 */
	private int pos;

	public JSONTokener(String in) {
		if (in == null) {
			throw new JSONException("null text");
		}
		this.in = in;
	}

	/** Skips whitespace and returns the next character, or 0 at the end. */
	char nextClean() {
		while (pos < in.length()) {
			char c = in.charAt(pos++);
			if (!Character.isWhitespace(c)) {
				return c;
			}
		}
		return 0;
	}

	void back() {
		pos--;
	}

	JSONException syntaxError(String message) {
		return new JSONException(message + " at character " + pos + " of " + in);
	}

	public Object nextValue() {
		char c = nextClean();
		switch (c) {
		case '{':
			// Steps back so the JSONObject constructor rereads the brace it checks for.
			pos--;
			return new JSONObject(this);
		case '[':
			pos--;
			return new JSONArray(this);
		case '"':
		case '\'':
			return nextString(c);
		case 0:
			throw syntaxError("End of input");
		default:
			// Steps back to include the character already read, then stops at a delimiter or
			// whitespace, so input 12,3 gives the word 12; a value that starts with a delimiter,
			// as in {"a":,}, gives an empty word and Missing value.
			int start = --pos;
			while (pos < in.length() && ",:]}/\\\"[{;=#".indexOf(in.charAt(pos)) < 0
					&& !Character.isWhitespace(in.charAt(pos))) {
				pos++;
			}
			String word = in.substring(start, pos);
			if (word.length() == 0) {
				throw syntaxError("Missing value");
			}
			return literal(word);
		}
	}

	private static Object literal(String word) {
		if ("true".equalsIgnoreCase(word)) {
			return Boolean.TRUE;
		}
		if ("false".equalsIgnoreCase(word)) {
			return Boolean.FALSE;
		}
		if ("null".equalsIgnoreCase(word)) {
			return JSONObject.NULL;
		}
		char c = word.charAt(0);
		if ((c >= '0' && c <= '9') || c == '-') {
			try {
				if (word.indexOf('.') < 0 && word.indexOf('e') < 0 && word.indexOf('E') < 0) {
					long l = Long.parseLong(word);
					// A value that fits in int becomes Integer, so 42 is an Integer while
					// 3000000000 stays a Long.
					if (l == (int) l) {
						return Integer.valueOf((int) l);
					}
					return Long.valueOf(l);
				}
				return Double.valueOf(word);
			} catch (NumberFormatException ignored) {
				// not a number: kept as the bare word
			}
		}
		// Words that are neither literals nor numbers, such as abc or -x, come back as plain
		// strings.
		return word;
	}

	/**
	 * Called with pos just past the opening quote; only the same quote character ends the string,
	 * so a double quote inside single quotes is kept.
	 */
	String nextString(char quote) {
		StringBuilder sb = new StringBuilder();
		while (true) {
			if (pos >= in.length()) {
				throw syntaxError("Unterminated string");
			}
			char c = in.charAt(pos++);
			if (c == quote) {
				return sb.toString();
			}
			if (c == '\\') {
				if (pos >= in.length()) {
					throw syntaxError("Unterminated escape");
				}
				c = in.charAt(pos++);
				switch (c) {
				case 'b': sb.append('\b'); break;
				case 't': sb.append('\t'); break;
				case 'n': sb.append('\n'); break;
				case 'f': sb.append('\f'); break;
				case 'r': sb.append('\r'); break;
				case 'u':
					if (pos + 4 > in.length()) {
						throw syntaxError("Unterminated escape");
					}
					try {
						sb.append((char) Integer.parseInt(in.substring(pos, pos + 4), 16));
					} catch (NumberFormatException e) {
						throw syntaxError("Illegal escape");
					}
					pos += 4;
					break;
				// Any other escaped character stands for itself, so a backslash before a quote
				// gives the quote and before a slash gives the slash.
				default:
					sb.append(c);
				}
			} else {
				sb.append(c);
			}
		}
	}
}
