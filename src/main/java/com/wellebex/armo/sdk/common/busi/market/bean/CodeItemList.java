/*
 * Parses a packet of fixed-size PriceItem records and looks them up by code. After the 16-byte
 * header come a little-endian short count and 2 skipped bytes. Then count items of 20 bytes each
 * follow; with count 3 at offset 0 they sit at 20, 40 and 60.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;

public class CodeItemList extends PacketBase {

	private short count;
	private ArrayList<PriceItem> items;

	public CodeItemList(byte[] b) throws Exception {
		this(b, 0);
	}

	public CodeItemList(byte[] b, int offset) throws Exception {
		super(b, offset);
		int unch = offset + 16;
		count = BigEndian.readShortLittleEndian(b, unch);
		unch += 2;
		unch += 2;
		items = new ArrayList<PriceItem>(count);
		for (int i = 0; i < count; i++) {
			PriceItem item = new PriceItem(b, unch);
			unch += item.getSize();
			this.addItem(item);
		}
	}

	private void addItem(PriceItem item) {
		if (items == null || item == null) {
			return;
		}
		this.items.add(item);
	}

	/**
	 * 判断是否存在指定代码。
	 * 
	 * @param code
	 *            代码信息。
	 */
	public boolean containsCode(CodeInfo code) {
		// Scans the first count items and stops at the first one whose matches returns true. A
		// null code gives false.
		if (code == null || items == null)
			return false;
		for (int i = 0; i < count; i++) {
			PriceItem item = items.get(i);
			if (item.matches(code)) {
				return true;
			}
		}
		return false;
	}


	/**
	 * 查找指定代码。
	 * 
	 * @param code
	 *            代码信息。
	 */
	public PriceItem findItem(CodeInfo code) {
		if (code == null || items == null)
			return null;
		// Same scan as containsCode, but returns the first matching item, or null.
		for (int i = 0; i < count; i++) {
			PriceItem item = items.get(i);
			if (item.matches(code)) {
				return item;
			}
		}
		return null;
	}

	public short getCount() {
		return count;
	}

}
