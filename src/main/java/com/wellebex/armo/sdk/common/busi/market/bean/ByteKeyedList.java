/*
 * Parses a packet that carries a key byte array followed by count Frame records, each decoded
 * against those keys and the caller's frameFlag. After the 16-byte header come a little-endian
 * short count, 2 skipped bytes, a little-endian short key length and the key bytes. Frames follow
 * one after another, and the cursor advances by each frame's getBodyOffset.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;

/**
 * 以字节为标识的报价列表。中间结构。
 * 
 */
public class ByteKeyedList extends PacketBase {

	private short count;
	/**
	 * Read from the packet. It sets both the size of keys and how many bytes are skipped before
	 * the first frame.
	 */
	private short keyLength = 0;
	private byte[] keys;
	private ArrayList<Frame> items;

	public ByteKeyedList(byte[] b, int frameFlag) throws Exception {
		this(b, 0, frameFlag);
	}

	public ByteKeyedList(byte[] b, int offset, int frameFlag) throws Exception {
		header = new PacketHeader(b, offset);
		int ls = offset + 16;
		count = BigEndian.readShortLittleEndian(b, ls);
		ls += 2;
		ls += 2;
		this.keyLength = BigEndian.readShortLittleEndian(b, ls);
		ls += 2;
		keys = new byte[keyLength];
		System.arraycopy(b, ls, keys, 0, keyLength);
		ls +=keyLength;
		this.items = new ArrayList<Frame>(count);
		for (int i = 0; i < count; i++) {
			// Every frame is given the same keys array and the same frameFlag.
			Frame info = new Frame(b, ls, keys, frameFlag);
			ls += info.getBodyOffset();
			items.add(info);
		}
	}

	/**
	 * 获取报价主键集。
	 * 
	 * @return 报价主键集。
	 */
	public byte[] getKeys() {
		return keys;
	}
	

	/**
	 * 查找指定主键在主键集中的位置。
	 * 
	 * @param indicatorType
	 *            主键。
	 * @return 若指标存在，则为所在的位置；否则返回-1。
	 */
	public int indexOfKey(byte indicatorType) {
		if (keys == null) {
			return -1;
		}
		for (int i = 0; i < keys.length; i++) {
			if (keys[i] == indicatorType) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 获取指定索引对应的报价列表项。
	 * 
	 * @param index
	 *            报价索引。
	 * @return 若该索引对应的报价存在，则返回之。
	 */
	public Frame getItem(int index) {
		if (items == null || index < 0 || index >= items.size()) {
			return null;
		}
		return items.get(index);
	}

	/**
	 * 返回报价列表内元素个数。
	 * 
	 * @return 元素个数。
	 */
	public short getCount() {
		return count;
	}
}
