/*
 * Holds a message as an ordered set of keyed fields, each tagged with a type code: 'I' for
 * numbers, 'S' for strings, 'U' for objects, 'R' for bytes and 'A' for string arrays. It converts
 * the message to and from a NUL-delimited key=value byte form. The typed setters and setName keep
 * the keys list and the typeCodes and values maps in step. encode fills the body (field 8), system
 * fields (69) and extensions (70), then writes plain fields, arrays and binary blocks in that
 * order. parseBody reverses this, unpacks 69 and 70 into maps, and decompresses field 8 when field
 * 43 is present.
 */
package com.wellebex.armo.sdk.common.packet;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.busi.BytesResponse;
import com.wellebex.armo.sdk.common.util.JsonUtil;
import com.wellebex.armo.sdk.common.util.ZipUtil;
import com.wellebex.armo.sdk.interfaces.packet.ResponseSource;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.net.NetworkEvent;
import com.wellebex.armo.t2sdk.dataset.DataSetMap;
import com.wellebex.armo.t2sdk.core.common.packer.impl.DatasetPacker;
import com.wellebex.armo.t2sdk.codec.ByteBuilder;
import com.wellebex.armo.t2sdk.codec.NumberParser;
import com.wellebex.armo.t2sdk.codec.SequenceGenerator;
import com.wellebex.armo.t2sdk.interfaces.share.exception.FormattedException;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.Dataset;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.DatasetContainer;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.message.Message2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three interfaces share one field store, so methods with unrelated names reach the same numeric
 * keys; follow the key each one touches. Every entry in keys has a type code and a value slot,
 * which may hold null, and the writers read the type code without a null check.
 */
public class Packet implements ResponseMessage, NetworkEvent, Message2 {

	/**
	 * NUL ends every encoded value and '=' follows every key; a plain value may contain '='
	 * because the reader scans a value only up to NUL, but keys must contain neither byte.
	 */
	private static final char NUL_CHAR = (char) 0;

	private static final char EQUALS_CHAR = '=';

	public static String defaultCharset = "GBK";

	/**
	 * 报文编码字符集
	 */
	public String charset = "UTF-8";

	/**
	 * 数据内容
	 */
	protected byte[] data = null;

	/**
	 * 系统预留字段
	 */
	protected Map<String, String> systemFields = new HashMap<String, String>();

	/**
	 * 扩展字段
	 */
	protected Map<String, String> extensions = null;

	/**
	 * 请求标识
	 */
	protected String requestTag = null;

	/**
	 * 所有字段的值
	 */
	protected Map<String, Object> values = new HashMap<String, Object>();

	/**
	 * 值得类型
	 */
	protected Map<String, Character> typeCodes = new HashMap<String, Character>();

	/**
	 * 所有key
	 */
	protected List<String> keys = new ArrayList<String>();

	/**
	 * When set, encode takes field 8, and optionally the function, subsystem, system numbers and
	 * selected fields, from this source.
	 */
	private ResponseSource responseSource = null;

	/**
	 * 超时时间
	 */
	private int timeout = 0;

	private boolean keepAlive = false;

	/**
	 * Packed into field 8 by encode only when neither data nor a response source supplies the
	 * body.
	 */
	private DatasetContainer bizContent = null;

	/**
	 * 初始化事件序列
	 */
	public Packet() {
		// Field 11 is what getEventId reads; it is stored with setLong but read with getInt, so a
		// sequence beyond int range makes getEventId throw FormattedException.
		setLong("11", SequenceGenerator.getInstance().nextSequence());
		// Field 13 is the field setFlowControl writes, starting at 8.
		setInt("13", 8);
	}

	private void replaceExtensions(Map<String, String> map) {
		if (map == null || map.size() == 0) {
			return;
		}
		if (this.extensions != null) {
			this.extensions.clear();
		}
		for (Map.Entry<String, String> entry : map.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			this.extensions.put(key, value);
		}
	}

	/**
	 * Writes each entry as key, '=', value and NUL in map iteration order; {"ab":"cd"} gives 4
	 * content bytes plus 2 separators, "ab=cd\0". Returns null for a null or empty map, so encode
	 * then leaves field 69 or 70 untouched.
	 */
	private byte[] encodeMap(Map<String, String> map, String charset) throws UnsupportedEncodingException {
		if (map == null || map.size() == 0) {
			return null;
		}
		// Keys go in even slots and values in odd slots, so the second loop can copy pairs once
		// the total size is known.
		Object[] objs = new Object[map.size() * 2];
		int len = 0;
		int index = 0;

		for (Map.Entry<String, String> entry : map.entrySet()) {
			String key = entry.getKey();
			// A null key yields a bare "=" plus NUL; a null value yields "key=" plus NUL.
			if (key == null) {
				objs[index++] = new byte[0];
				objs[index++] = new byte[0];
				continue;
			}
			byte[] keyBytes = key.getBytes(charset);
			objs[index++] = keyBytes;
			len += keyBytes.length;

			String value = entry.getValue();
			if (value == null) {
				objs[index++] = new byte[0];
				continue;
			}
			byte[] valueBytes = value.getBytes(charset);
			len += valueBytes.length;
			objs[index++] = valueBytes;

		}
		int newMapLen = len + map.size() * 2;
		byte[] result = new byte[newMapLen];
		int pos = 0;
		for (int i = 0; i < map.size(); i++) {
			byte[] a = (byte[]) objs[i * 2];
			System.arraycopy(a, 0, result, pos, a.length);
			pos += a.length;
			result[pos++] = EQUALS_CHAR;
			a = (byte[]) objs[i * 2 + 1];
			System.arraycopy(a, 0, result, pos, a.length);
			pos += a.length;

			result[pos++] = NUL_CHAR;

		}
		return result;
	}

	/**
	 * len comes from lengthUntilNull; when the byte at startWithEquals + len is the closing NUL it
	 * is left out. For "5=12\0" with '=' at 1 and len 3, the result is "12".
	 */
	private byte[] extractValue(byte[] body, int startWithEquals, int len) {
		byte[] field;

		if (body[startWithEquals + len] == 0) {
			field = new byte[len - 1];
			System.arraycopy(body, startWithEquals + 1, field, 0, len - 1);
		}
		else {
			field = new byte[len];
			System.arraycopy(body, startWithEquals + 1, field, 0, len);
		}

		return field;
	}

	private int indexOfEquals(byte[] body, int start) {
		for (int i = start; i < body.length; i++) {
			if (body[i] == EQUALS_CHAR) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Scans backwards from the '=' at pos to the previous NUL or the array start to find where the
	 * key begins.
	 */
	private String readString(byte[] b, int pos, String charset) {
		int start = 0;

		for (start = pos - 1; start >= 0 && b[start] != NUL_CHAR; start--) {
		}

		String s = null;

		if (start != 0) {
			byte[] a = new byte[pos - start - 1];
			System.arraycopy(b, start + 1, a, 0, pos - start - 1);
			try {
				s = new String(a, charset);
			}
			catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
				s = new String(a);
			}
		}
		else {
			byte[] a = new byte[pos];
			System.arraycopy(b, 0, a, 0, pos);
			try {
				s = new String(a, charset);
			}
			catch (UnsupportedEncodingException ex) {
				ex.printStackTrace();
				s = new String(a);
			}
		}
		return s;
	}

	/**
	 * Sums num NUL-terminated spans after the '=' at start and copies them with their inner NULs.
	 * For "k=x\0y\0" with '=' at 1 and num 2, the spans are 2 and 2, giving "x\0y\0".
	 */
	private byte[] readRawBlock(byte[] body, int start, int num) {
		int pos = start;
		int len = 0;

		for (int i = 0; i < num; i++) {
			len += lengthUntilNull(body, pos);
			pos = start + len;
		}

		byte[] a = new byte[len];
		System.arraycopy(body, start + 1, a, 0, len);

		return a;
	}

	/**
	 * The byte at start is not tested; the result reaches the next NUL, or the array end if there
	 * is none.
	 */
	private int lengthUntilNull(byte[] body, int start) {
		int i = start + 1;

		for (; (i < body.length) && (body[i] != NUL_CHAR); i++) {
		}

		return i - start;
	}

	@Override
	public int getStatus() {
		// Field 3 is the field setCursor writes and getRowCount advances.
		return getInt("3");
	}

	@Override
	public void setStatus(int i) {
		setInt("7", i);
	}

	@Override
	public void setEntry(long businessCode, String returnCodeDesc) {
		// Acts only while field 52 exists (see setSuccess), appending code, a NUL character and
		// text as one new element.
		if (isReady()) {
			String[] value = getStrings("52");
			if (value == null) {
				value = new String[0];
			}
			if (value != null) {
				String[] newValue = new String[value.length + 1];
				System.arraycopy(value, 0, newValue, 0, value.length);
				newValue[value.length] = new StringBuffer(512).append(businessCode).append('\0').append(returnCodeDesc).toString();
				setStrings("52", newValue);
			}
		}
	}

	@Override
	public void setResponseSource(ResponseSource src) {
		this.responseSource = src;
	}

	/**
	 * Writes each 'I', 'S' and 'U' field as key=value plus NUL in keys order, so parsing brings
	 * them all back as 'S'; getInt and getLong still accept 'S'. setInt("5", 300) yields
	 * "5=300\0", and a null value yields "5=\0".
	 */
	protected void writeStringFields(ByteBuilder result, String charSet) throws UnsupportedEncodingException, IOException {
		int n = this.keys.size();
		for (int i = 0; i < n; i++) {
			String k = this.keys.get(i);
			Character type = this.typeCodes.get(k);
			if (type.charValue() == 'A' || type.charValue() == 'R') {
				continue;
			}
			// Keys numbered 101 to 198, and keys that NumberParser.parseInt turns negative (its
			// fallback here is -1), are never written; the array and binary writers use the same
			// filter.
			int x = NumberParser.parseInt(k, -1);
			if ((x > 100 && x < 199) || x < 0) {
				continue;
			}

			String v = this.values.get(k) == null ? null : String.valueOf(this.values.get(k));

			result.write(k.getBytes(charSet));
			result.write('=');
			if (v == null) {
				result.write('\0');
				continue;
			}

			result.write(v.getBytes(charSet));
			result.write('\0');
		}
	}

	@Override
	public void addDataset(Dataset dataset) {
		// The datasets reach the wire only through encode, and getDatasetContainer replaces them
		// with whatever field 8 unpacks to.
		if (this.bizContent == null) {
			this.bizContent = new DataSetMap();
		}
		this.bizContent.addDataset(dataset);
	}

	@Override
	public void setDataset(DatasetContainer datasetContainer) {
		this.bizContent = datasetContainer;
	}

	@Override
	public void setInt(String key, int value) {
		// Every typed setter follows this rule: a key present with another type code is removed
		// and re-appended, moving it to the end of the encode order. With the same code it keeps
		// its position.
		if (this.keys.indexOf(key) >= 0) {
			Character k = this.typeCodes.get(key);
			if (k != null && k.charValue() != 'I') {
				setName(key);
			}

		}
		if (this.keys.indexOf(key) < 0) {
			this.keys.add(key);
		}
		this.typeCodes.put(key, Character.valueOf('I'));
		this.values.put(key, Integer.valueOf(value));
	}

	@Override
	public void setLong(String key, long value) {
		if (this.keys.indexOf(key) >= 0) {
			Character k = this.typeCodes.get(key);
			if (k != null && k.charValue() != 'I') {
				setName(key);
			}

		}
		if (this.keys.indexOf(key) < 0) {
			this.keys.add(key);
		}
		// Shares code 'I' with setInt, so switching a key between the two keeps its position.
		this.typeCodes.put(key, Character.valueOf('I'));
		this.values.put(key, Long.valueOf(value));
	}

	@Override
	public void setObject(String fieldName, Object obj) {
		if (this.keys.indexOf(fieldName) >= 0) {
			Character k = this.typeCodes.get(fieldName);
			if (k != null && k.charValue() != 'U') {
				setName(fieldName);
			}

		}
		if (this.keys.indexOf(fieldName) < 0) {
			this.keys.add(fieldName);
		}
		this.typeCodes.put(fieldName, Character.valueOf('U'));
		this.values.put(fieldName, obj);
	}

	@Override
	public void setString(String key, String value) {
		if (this.keys.indexOf(key) >= 0) {
			Character k = this.typeCodes.get(key);
			if (k != null && k.charValue() != 'S') {
				setName(key);
			}

		}
		if (this.keys.indexOf(key) < 0) {
			this.keys.add(key);
		}
		this.typeCodes.put(key, Character.valueOf('S'));
		this.values.put(key, value);
	}

	@Override
	public void setBytes(String key, byte[] value) {
		if (this.keys.indexOf(key) >= 0) {
			Character k = this.typeCodes.get(key);
			if (k != null && k.charValue() != 'R') {
				setName(key);
			}

		}
		if (this.keys.indexOf(key) < 0) {
			this.keys.add(key);
		}
		this.typeCodes.put(key, Character.valueOf('R'));
		this.values.put(key, value);
	}

	@Override
	public void setStrings(String key, String[] values) {
		// A null array stays in keys but writeStringArrays emits nothing for it.
		if (this.keys.indexOf(key) >= 0) {
			Character k = this.typeCodes.get(key);
			if (k != null && k.charValue() != 'A') {
				setName(key);
			}
		}
		if (this.keys.indexOf(key) < 0) {
			this.keys.add(key);
		}
		this.typeCodes.put(key, Character.valueOf('A'));
		this.values.put(key, values);
	}

	@Override
	public void reset() {
		// Only the field store is cleared, so the event id and flow-control fields set by the
		// constructor are gone, while data, system fields, extensions and datasets remain.
		this.values.clear();
		this.typeCodes.clear();
		this.keys.clear();
	}

	@Override
	public void setSuccess(boolean success) {
		// The presence of field 52 is the ready flag; the other two combinations leave it as it
		// is.
		if (!isReady() && success) {
			setStrings("52", new String[0]);
		}
		else if (isReady() && !success) {
			setName("52");
		}
	}

	@Override
	public void setData(byte[] data) {
		this.data = data;
		// Keeping the body in both places lets getMessageBody and encode agree.
		setBytes("8", data);
	}

	@Override
	public void setPayload(byte[] body, int offset) throws UnsupportedEncodingException {
		// Parses with the packet's own charset; the boolean result is discarded.
		parseBody(body, offset, this.charset);
	}

	public void setSelectedFields(String[] keys) {
		if (null != keys) {
			setStrings("84", keys);
		}
	}

	/**
	 * Each step finds the next '=', reads the key back to the previous NUL, and reads the value up
	 * to the next NUL. Keys "1" and "2" mark binary and array blocks, so a plain field under
	 * either key would be read as a block header. Repeated keys overwrite earlier ones. Returns
	 * false only for a null array.
	 */
	protected boolean parseBody(byte[] b, int offset, String charSet) throws UnsupportedEncodingException {
		boolean success = false;
		if (b != null) {

			while (offset < b.length) {
				int pos = indexOfEquals(b, offset);
				String key = readString(b, pos, charSet);

				// For "1=3\0k=abc\0", the length is 3 and the second '=' is at 5. Exactly 3 bytes
				// are copied, so they may hold NUL or '=', and offset becomes 5 + 3 + 2 = 10, past
				// the closing NUL.
				if ("1".equals(key)) {
					int valueLen = lengthUntilNull(b, pos);
					String lenStr = new String(extractValue(b, pos, valueLen));
					int length = Integer.parseInt(lenStr);
					pos = indexOfEquals(b, pos + valueLen + 1);
					if (pos < 0 || length < 0 || length > b.length - pos - 1) {
						throw new IndexOutOfBoundsException("invalid field length: " + length);
					}
					String name = readString(b, pos, charSet);
					byte[] value = new byte[length];
					System.arraycopy(b, pos + 1, value, 0, length);
					setBytes(name, value);

					offset = pos + length + 2 * (1);

					continue;
				}
				// Here the number counts elements, not bytes; the bounds check only demands one
				// byte per element.
				if ("2".equals(key)) {
					int valueLen = lengthUntilNull(b, pos);
					String lenStr = new String(extractValue(b, pos, valueLen));
					int length = Integer.parseInt(lenStr);
					pos = indexOfEquals(b, pos + valueLen + 1);
					if (pos < 0 || length < 0 || length > b.length - pos - 1) {
						throw new IndexOutOfBoundsException("invalid field count: " + length);
					}
					String name = readString(b, pos, charSet);
					byte[] vs = readRawBlock(b, pos, length);
					String vss = new String(vs, charSet);
					// split drops trailing empty strings, so ["x", ""] sent as "x\0\0" splits into
					// one item. The array is rebuilt at the declared count, with null in the
					// missing slot.
					String[] s = vss.split("\0");
					String[] value = null;
					if (s.length != length) {
						value = new String[length];
						for (int i = 0; i < s.length && i < length; i++) {
							value[i] = s[i];
						}
					}
					else {
						value = s;
					}
					setStrings(name, value);

					offset = pos + vs.length + 1;
					continue;
				}
				// For "5=12\0", valueLen is 3, the value is "12" and offset moves to 5, the start
				// of the next pair.
				int valueLen = lengthUntilNull(b, pos);
				setString(key, new String(extractValue(b, pos, valueLen), charSet));
				offset = pos + valueLen + 1;
			}
			// Pairs from field 69 are merged into systemFields, overwriting same-named entries.
			// For "ab=cd\0" the '=' is at 2, valueLen is 2, and the next pair starts at 2 + 2 + 2
			// = 6.
			byte[] systemFieldsArray = getBytes("69");
			if (systemFieldsArray != null) {
				int startPos = 0;
				while (true) {
					int equalsPos = indexOfEquals(systemFieldsArray, startPos);
					if (equalsPos == -1) {
						break;
					}
					String key = new String(systemFieldsArray, startPos, equalsPos - startPos, charSet);
					int valueLen = lengthUntilNull(systemFieldsArray, equalsPos + 1);
					String value = new String(systemFieldsArray, equalsPos + 1, valueLen, charSet);
					startPos = equalsPos + valueLen + 2;
					this.systemFields.put(key, value);
				}
			}
			byte[] temp = getBytes("70");
			if (temp != null) {
				if (this.extensions == null) {
					this.extensions = new HashMap<String, String>();
				}
				int startPos = 0;
				while (true) {
					int equalsPos = indexOfEquals(temp, startPos);
					if (equalsPos == -1) {
						break;
					}
					String key = new String(temp, startPos, equalsPos - startPos, charSet);
					int valueLen = lengthUntilNull(temp, equalsPos + 1);
					String value = new String(temp, equalsPos + 1, valueLen, charSet);
					startPos = equalsPos + valueLen + 2;
					this.extensions.put(key, value);
				}
			}
			// If decompression throws, field 8 keeps the compressed bytes and no error is
			// reported.
			if (getString("43") != null) {
				byte[] value = getBytes("8");
				if (value != null) {
					try {
						byte[] result = ZipUtil.decompress(value);
						setBytes("8", result);
					}
					catch (Exception e) {
					}
				}
			}
			success = true;
		}
		return success;
	}

	@Override
	public byte[] getBytes(String key) {
		Character c = this.typeCodes.get(key);
		if (c != null && c.charValue() == 'R') {
			return (byte[]) this.values.get(key);
		}
		return null;
	}

	@Override
	public int getInt(String key) {
		Character c = this.typeCodes.get(key);
		int rc = 0;
		// Missing keys and 'U', 'R' or 'A' fields give 0; text that is not an int, including a
		// long outside int range, raises FormattedException.
		if (c != null && (c.charValue() == 'I' || c.charValue() == 'S')) {
			try {
				rc = Integer.valueOf(this.values.get(key).toString());
			}
			catch (Exception ex) {
				throw new FormattedException(ex.getMessage(), ex);
			}
		}
		return rc;
	}

	@Override
	public String getErrorInfo() {
		return getString("20");
	}

	@Override
	public String getStringAt(int i) {
		// Returns the key at insertion position i, not a value.
		return this.keys.get(i);
	}

	/**
	 * Writes each non-null array as "2=<count>\0<key>=" followed by its elements, each closed by
	 * NUL; null and empty elements write only the NUL. Key "k" with ["x","y"] gives
	 * "2=2\0k=x\0y\0".
	 */
	protected void writeStringArrays(ByteBuilder result, String charSet) throws Exception {
		int n = this.keys.size();
		for (int i = 0; i < n; i++) {
			String k = this.keys.get(i);
			int x = NumberParser.parseInt(k, -1);

			if ((x > 100 && x < 199) || x < 0) {
				continue;
			}

			Character type = this.typeCodes.get(k);
			if (type.charValue() != 'A') {
				continue;
			}

			String[] v = (String[]) this.values.get(k);
			if (v != null) {
				result.write("2".getBytes());
				result.write('=');
				result.write(String.valueOf(v.length).getBytes());
				result.write('\0');
				result.write(k.getBytes(charSet));
				result.write('=');

				for (int r = 0; r < v.length; r++) {
					if (v[r] != null && !"".equals(v[r])) {
						result.write(v[r].getBytes(charSet));
					}
					result.write('\0');
				}
			}
		}
	}

	@Override
	public void setString2(String code, String text) {
		// A return code of exactly 0 becomes -1 once error data is stored in fields 19 and 20.
		if (hasField("7")) {
			Integer i = Integer.valueOf(getInt("7"));
			if (i != null && i.intValue() == 0) {
				setInt("7", -1);
			}
		}
		setString("19", code);
		setString("20", text);
	}

	@Override
	public void setQuick(boolean value) {
		// System fields go out inside field 69 on the next encode; false removes the entry rather
		// than storing "false".
		if (value) {
			this.systemFields.put("qt", "true");
		}
		else {
			this.systemFields.remove("qt");
		}
	}

	/**
	 * Kept in the system fields (field 69), which the reply brings back.
	 */
	@Override
	public void setEventIndex(int index) {
		this.systemFields.put("ei", String.valueOf(index));
	}

	@Override
	public int getEventIndex() {
		return NumberParser.parseInt(this.systemFields.get("ei"), -1);
	}

	@Override
	public void setSessionMode(boolean value) {
		if (value) {
			this.systemFields.put("sm", "true");
		}
		else {
			this.systemFields.remove("sm");
		}
	}

	@Override
	public int getReturnCode() {
		return getInt("7");
	}

	@Override
	public long getLong(String key) {
		Character c = this.typeCodes.get(key);
		long rc = 0L;
		if (c != null && (c.charValue() == 'I' || c.charValue() == 'S')) {
			try {
				rc = Long.valueOf(this.values.get(key).toString());
			}
			catch (Exception ex) {
				throw new FormattedException(ex.getMessage(), ex);
			}
		}
		return rc;
	}

	@Override
	public void setCursor(int value) {
		setInt("3", value);
	}

	/**
	 * Writes each 'R' field as "1=<byte length>\0<key>=", then the raw bytes and a NUL. Fields 8,
	 * 69 and 70 set by encode go out through this writer.
	 */
	protected void writeBinaryFields(ByteBuilder result, String charSet) throws Exception {
		int n = this.keys.size();
		for (int i = 0; i < n; i++) {
			String k = this.keys.get(i);
			int x = NumberParser.parseInt(k, -1);

			if ((x > 100 && x < 199) || x < 0) {
				continue;
			}

			Character type = this.typeCodes.get(k);
			if (type.charValue() != 'R') {
				continue;
			}

			byte[] v = (byte[]) this.values.get(k);

			result.write("1".getBytes());
			result.write('=');
			result.write(String.valueOf(v.length).getBytes());
			result.write('\0');
			result.write(k.getBytes(charSet));
			result.write('=');
			result.write(v);
			result.write('\0');
		}
	}

	@Override
	public void putExtension(String key, String value) {
		if (this.extensions == null) {
			this.extensions = new HashMap<String, String>();
		}
		this.extensions.put(key, value);
	}

	@Override
	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	@Override
	public String getName() {
		return getString("72");
	}

	/**
	 * 功能号
	 */
	@Override
	public void setFunctionId(int i) {
		setInt("5", i);
	}

	@Override
	public void setVersionInfo(String name, String version) {
		// Key "2" here lives inside the field-69 map, not at top level, so it does not clash with
		// the array marker; setHostPair uses key "1" in the same way.
		putSystemField("2", name + "-" + version);
	}

	@Override
	public String[] getStrings(String key) {
		Character c = this.typeCodes.get(key);
		// Returns the stored array itself, so changes made by the caller alter the packet.
		if (c != null && c.charValue() == 'A') {
			try {
				return (String[]) this.values.get(key);
			}
			catch (Exception ex) {
				throw new FormattedException(ex.getMessage(), ex);
			}
		}
		return null;
	}

	@Override
	public String getErrorText() {
		return getString("73");
	}

	@Override
	public String getString(String key) {
		// Uses toString for every type, so 'R' and 'A' fields give the default Object text, not
		// their contents.
		Character c = this.typeCodes.get(key);
		try {
			if (c != null) {
				Object obj = this.values.get(key);

				if (obj == null) {
					return null;
				}

				return obj.toString();
			}
			return null;
		}
		catch (Exception ex) {
			throw new FormattedException(ex.getMessage(), ex);
		}
	}

	@Override
	public void setSafeType(int safeType) {
		setInt("18", safeType);
	}

	@Override
	public void setHostPair(String ip, String port) {
		putSystemField("1", ip + "-" + port);
	}

	@Override
	public int getErrorCode() {
		return NumberParser.parseInt(getErrorNo(), -1);
	}

	@Override
	public void setSenderId(int senderId) {
		setInt("12", senderId);
	}

	@Override
	public void putSystemField(String key, String value) {
		this.systemFields.put(key, value);
	}

	@Override
	public boolean hasField(String key) {
		return this.keys.indexOf(key) != -1;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getValue(String key) {
		return (T) this.values.get(key);
	}

	@Override
	public String getErrorNo() {
		// Absent fields and types other than 'I' or 'S' give "0"; getErrorCode parses this result
		// with -1 as its fallback.
		char type = getChar("19");
		String ret;
		if ('I' == type) {
			ret = "" + getInt("19");
		}
		else if ('S' == type) {
			String retCode = getString("19");
			ret = retCode != null ? retCode : "0";
		}
		else {
			ret = "0";
		}
		return ret;
	}

	@Override
	public void setSubSystemNo(int subsysno) {
		setInt("4", subsysno);
	}

	@Override
	public void setSystemNo(int sysno) {
		setInt("46", sysno);
	}

	/**
	 * 删除字段
	 */
	@Override
	public void setName(String key) {
		// Removing from all three stores keeps them aligned; an absent key is ignored.
		int pos = this.keys.indexOf(key);
		if (pos >= 0) {
			this.keys.remove(pos);
			this.typeCodes.remove(key);
			this.values.remove(key);
		}
	}

	@Override
	public String[] getNames() {
		// Can return null when a null array was stored in field 52.
		if (isReady()) {
			return getStrings("52");
		}
		return new String[0];
	}

	@Override
	public char getChar(String key) {
		// '\0' means the key is absent.
		Character c = this.typeCodes.get(key);
		if (c != null) {
			return c.charValue();
		}
		return '\0';
	}

	@Override
	public void setFlowControl(int token) {
		setInt("13", token);
	}

	@Override
	public boolean isReady() {
		return hasField("52");
	}

	@Override
	public int getEventId() {
		return getInt("11");
	}

	@Override
	public void setTimeout(int i) {
		// Zero or negative values leave the previous timeout in place.
		if (i > 0) {
			this.timeout = i;
		}
	}

	@Override
	public void removeField(String key) {
		// Stores the argument as string field 73, which getErrorText reads; no field is removed.
		setString("73", key);
	}

	@Override
	public int getFunctionId() {
		return getInt("5");
	}

	@Override
	public void clearField(String key) {
		// Stores the argument as string field 72, which getName reads.
		setString("72", key);
	}

	@Override
	public void setRequestTag(String requestTag) {
		this.requestTag = requestTag;
	}

	@Override
	public byte[] getMessageBody() {
		// The cache is filled on first use and cleared by getRowCount.
		if (this.data == null) {
			this.data = getBytes("8");
		}
		return this.data;
	}

	@Override
	public int getSafeType() {
		return getInt("18");
	}

	@Override
	public String getExtension(String key) {
		return this.extensions == null ? null : this.extensions.get(key);
	}

	@Override
	public int getSenderId() {
		return getInt("12");
	}

	/**
	 * Changes the packet before writing it. The body comes from data when field 8 is missing, else
	 * from a response source, else from packed datasets; the three branches exclude each other in
	 * that order. The writers then run in order, so parseBody meets binary blocks last.
	 */
	public byte[] encode(String charSet) throws Exception {
		if (getBytes("8") == null && this.data != null) {
			setBytes("8", this.data);
		}
		else if (this.responseSource != null) {
			byte[] result = this.responseSource.getData();
			if (result != null) {
				setBytes("8", result);

				// Zero numbers and null selected fields leave the packet's own values in place.
				if (this.responseSource.getFunctionId() != 0) {
					setInt("5", this.responseSource.getFunctionId());
				}
				if (this.responseSource.getSubSystemNo() != 0) {
					setInt("4", this.responseSource.getSubSystemNo());
				}
				if (this.responseSource.getSystemNo() != 0) {
					setInt("46", this.responseSource.getSystemNo());
				}
				if (this.responseSource.getSelectedFields() != null) {
					setSelectedFields(this.responseSource.getSelectedFields());
				}
			}
		}
		else if (this.bizContent != null) {

			// Datasets are packed with the packet's charset, not the charSet argument.
			DatasetPacker builder = new DatasetPacker(this.charset);

			for (int i = 0; i < this.bizContent.getSize(); i++) {
				builder.addDataset(this.bizContent.getDataset(i));
			}
			setBytes("8", builder.pack());
		}

		byte[] a = encodeMap(this.systemFields, charSet);
		if (a != null) {
			setBytes("69", a);
		}
		byte[] b = encodeMap(this.extensions, charSet);
		if (b != null) {
			setBytes("70", b);
		}
		ByteBuilder result = new ByteBuilder(200);

		writeStringFields(result, charSet);
		writeStringArrays(result, charSet);
		writeBinaryFields(result, charSet);
		return result.toByteArray();
	}

	@Override
	public int getSubSystemNo() {
		return getInt("4");
	}

	@Override
	public void setSfn(String sfn) {
		if (sfn != null) {
			this.systemFields.put("sfn", sfn);
		}
	}

	@Override
	public int getSystemNo() {
		return getInt("46");
	}

	@Override
	public void setVtk(String vtk) {
		this.systemFields.put("vtk", vtk);
	}

	/**
	 * 字段3为0或2时推进状态并返回0，否则返回1
	 */
	@Override
	public int getRowCount() {
		// Field 3 moves from 2 to 3, or from 0 to 1, before the carry-over below; any other value
		// returns 1 with nothing changed.
		int typeval = getInt("3");
		int rc = 1;
		if (typeval == 2) {
			rc = 3;
		}
		else if (typeval != 0) {
			return rc;
		}
		setInt("3", rc);
		// 缓存本次请求的key值到下次请求中
		setStrings("71", getStrings("70"));
		// Field 71 receives null unless 70 is an 'A' field; after parseBody, 70 is stored as
		// bytes.
		setName("70");
		if (hasField("10")) {
			setStrings("9", getStrings("10"));
			setName("10");
		}
		// Dropping the cached body makes getMessageBody read field 8 again.
		this.data = null;
		return 0;
	}

	@Override
	public void setCharset(String charset) {
		this.charset = charset;
	}

	@Override
	public String getRequestTag() {
		return this.requestTag;
	}

	public void setBatchNo(String bacthno) {
		// getRowCount later overwrites field 71 with an array, which moves the key to the end.
		if (bacthno != null) {
			setString("71", bacthno);
		}
	}

	public void setFieldsFromCsv(String fields) {
		// String.split drops trailing empty parts, so "a,b," gives two names while ",a" gives an
		// empty first name.
		if (fields != null) {
			setStrings("84", fields.split(","));
		}
	}

	@Override
	public byte[] serialize() throws Exception {
		return encode(this.charset);
	}

	@Override
	public ResponseSource getResponseSource() {
		// Once this creates a source, encode takes the response-source branch ahead of bizContent.
		if (this.responseSource == null) {
			this.responseSource = new BytesResponse(this.data);
		}
		return this.responseSource;
	}

	@Override
	public int getTimeout() {
		return timeout;
	}

	@Override
	public JSONObject toJson() throws JSONException {
		final JSONObject json = new JSONObject();
		json.put("EventType", getStatus());
		json.put("ErrorInfo", JsonUtil.nullToJsonNull(getErrorInfo()));
		json.put("ReturnCode", getReturnCode());
		json.put("ServiceId", JsonUtil.nullToJsonNull(getName()));
		json.put("ServiceAlias", JsonUtil.nullToJsonNull(getErrorText()));
		json.put("ErrorNo", JsonUtil.nullToJsonNull(getErrorNo()));
		json.put("EventId", getEventId());
		json.put("FunctionId", getFunctionId());
		json.put("SafeType", getSafeType());
		json.put("SenderId", getSenderId());
		json.put("SubSystemNo", getSubSystemNo());
		json.put("SystemNo", getSystemNo());
		JSONObject ds = null;
		byte[] data = getMessageBody();
		if (null != data) {
			// Any failure to read the dataset leaves Dataset as JSON null without an error.
			try {
				IDataset d = new BusiPacket(data).getDataset();
				if (null != d) {
					ds = d.toJSON();
				}
			}
			catch (Exception e) {

			}
		}
		json.put("Dataset", JsonUtil.nullToJsonNull(ds));
		return json;
	}

	@Override
	public String getMarkId() {
		return this.systemFields.get("markid");
	}

	@Override
	public String getVtk() {
		return this.systemFields.get("vtk");
	}

	@Override
	public DatasetContainer getDatasetContainer() {
		if (this.bizContent == null) {
			this.bizContent = new DataSetMap();
		}
		byte[] dsbuf = getBytes("8");
		if (dsbuf == null) {
			return this.bizContent;
		}
		DatasetPacker builder = new DatasetPacker(this.charset);
		// If unpacking fails, the earlier contents are returned unchanged.
		if (builder.unpack(dsbuf)) {
			this.bizContent.clear();
			for (int i = 0; i < builder.getDatasetCount(); i++) {
				this.bizContent.addDataset(builder.getDataset(i));
			}
		}
		return this.bizContent;
	}

	@Override
	public boolean isKeepAlive() {
		return keepAlive;
	}
}
