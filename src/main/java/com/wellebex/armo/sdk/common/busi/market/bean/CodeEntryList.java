/*
 * Parses a packet byte array into a list of entries, one per code, each holding one decoded value
 * per indicator key. The constructor reads a key count and the key bytes from the header, then
 * builds entries one after another until the array ends. Each entry reads its code and then
 * decodes values in key order, so value index i belongs to keys[i].
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.PacketBase;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CodeEntryList extends PacketBase {

	public class Entry {
		private CodeInfo code;
		private ArrayList<Object> values;
		private int length;

		public Entry(byte[] b, int offset, byte[] indicatorKeyArray) throws Exception {
			length = 0;
			code = new CodeInfo(b, offset);
			// The code takes 8 bytes and values follow it: an entry at offset 21 reads its first
			// value at 29.
			int unch = offset + 8;
			length += 8;
			values = new ArrayList<Object>(indicatorKeyArray.length);
			for (int i = 0; i < indicatorKeyArray.length; i++) {
				byte vt = indicatorKeyArray[i];
				Object value = com.wellebex.armo.sdk.common.busi.market.initcache.FieldCodec.readValue(vt, b, unch);
				values.add(value);
				// Widths are summed into length so the list constructor knows where the next entry
				// starts.
				int l = com.wellebex.armo.sdk.common.busi.market.initcache.FieldCodec.valueLength(vt, b, unch);
				unch += l;
				length += l;
			}
		}

		public boolean matches(CodeInfo code) {
			if (this.code == null || code == null)
				return false;
			return this.code.equals(code);
		}

		public CodeInfo getCode2() {
			return code;
		}

		public void setCode(CodeInfo code) {
			this.code = code;
		}

		public ArrayList<Object> getValues() {
			return values;
		}

		/**
		 * 获取指定索引的指标值。
		 * 
		 * @param index
		 *            索引值。
		 * @return 若索引合法，则返回指标值；否则返回null。
		 */
		public Object getValue(int index) {
			if (values == null || index < 0 || index >= values.size()) {
				return null;
			}
			return values.get(index);
		}

		/**
		 * 设置指定索引的指标值。
		 * 
		 * @param index
		 *            索引值。
		 * @param value
		 *            新值。
		 */
		public void setValue(int index, Object value) {
			if (values == null || index < 0 || index >= values.size()) {
				return;
			}
			values.set(index, value);
		}

		public int getLength() {
			return length;
		}

	}

	private int keyCount;
	private byte[] keys;
	private List<Entry> entries;

	public CodeEntryList(byte[] b) throws Exception {
		super(b);
		entries = new ArrayList<Entry>();
		// The count is a signed byte read at offset 16; offset 17 is skipped.
		keyCount = b[16];
		keys = new byte[keyCount];
		int unch;
		// With keyCount 3, keys sit at 18, 19 and 20, and unch ends at 21, where the first entry
		// begins.
		for (unch = 18; unch < 18 + keyCount; unch++) {
			keys[unch - 18] = b[unch];
		}
		while (unch < b.length) {
			Entry entry = new Entry(b, unch, keys);
			unch += entry.getLength();
			entries.add(entry);
		}

	}

	public Entry findEntry(CodeInfo code) {
		Entry entry = null;
		for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
			Entry e = (Entry) iterator.next();
			// Compares code type and code value, returning the first hit, or null when none
			// matches.
			if (e.getCode2().getCodeType() == code.getCodeType() && e.getCode2().getCode().equals(code.getCode())) {
				entry = e;
				break;
			}
		}
		return entry;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public byte[] getKeys() {
		return keys;
	}

	/**
	 * The returned position is the index to pass to getValue; if a key repeats, the first position
	 * wins, and -1 means absent.
	 */
	public int indexOfKey(byte indicatorType) {
		if (keys == null)
			return -1;
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == indicatorType)
				return i;
		}
		return -1;
	}

	public int size() {
		return entries == null ? 0 : entries.size();
	}
}
