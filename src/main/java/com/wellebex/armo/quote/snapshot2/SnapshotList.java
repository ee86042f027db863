/*
 * Parses a snapshot packet: a 16-byte PacketHeader, a 16-bit count and flag, then count
 * SnapshotItem records of SnapshotItem.SIZE bytes each, starting 20 bytes in.
 */
package com.wellebex.armo.quote.snapshot2;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;
import java.util.List;

public class SnapshotList extends PacketBase {
	short count;
	short flag;
	List<SnapshotItem> items;
	
	public SnapshotList(byte[] data) throws Exception {
		this(data, 0);
		
		// Only this constructor assigns rawData; the two-argument form leaves it as PacketBase set
		// it.
		this.rawData = data;
	}

	/**
	 * 快照数据构造
	 */
	public SnapshotList(byte[] buf, int offset) throws Exception {
		this.header = new PacketHeader(buf, offset);
		
		// 16 字节包头
		offset += 16;
		count = BigEndian.readShortLittleEndian(buf, offset);
		
		offset += 2;
		flag = BigEndian.readShortLittleEndian(buf, offset);
		
		offset += 2;
		this.items = new ArrayList<SnapshotItem>();
		SnapshotItem item;
		// A zero or negative count leaves items empty.
		for (int i = 0; i < count; i++) {
			item = new SnapshotItem(buf, offset);
			
			this.items.add(item);
			
			offset += SnapshotItem.SIZE;
		}
	}

	@Override
	public byte[] getRawData() {
		return rawData;
	}

	public int getCount() {
		return count;
	}

	public List<SnapshotItem> getItems() {
		return items;
	}
}
