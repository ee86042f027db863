/*
 * Parses a packet that holds a count-prefixed run of AhPremiumInfo records. The layout is a
 * 16-byte header, a little-endian short count, 2 reserved bytes, then count records of 152 bytes
 * each.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;

/** AH溢价信息列表 */
public class AhPremiumList extends PacketBase {
	private short count;
	private ArrayList<AhPremiumInfo> items;
	
	public AhPremiumList(byte[] b) throws Exception {
		this(b, 0);
	}

	public AhPremiumList(byte[] b, int offset) throws Exception {
		header = new PacketHeader(b, offset);
		int sl = offset + 16;
		this.count = BigEndian.readShortLittleEndian(b, sl);sl += 2;
		sl += 2;	// 2byte预留
		// With offset 0 and count 2, the records start at 20 and 172. A negative count makes this
		// ArrayList constructor throw IllegalArgumentException.
		items = new ArrayList<AhPremiumInfo>(count);
		for (int i = 0; i < count; i++) {
			AhPremiumInfo ahInfo = new AhPremiumInfo(b, sl);
			sl += ahInfo.getSize();
			items.add(ahInfo);
		}
	}
	
	/**根据索引获取AH股某个对象*/
	public AhPremiumInfo getItem(int index) {
		// An out-of-range index returns null instead of throwing.
		if (items == null || index < 0|| index >= items.size())
			return null;
		return items.get(index);
	}
	/**获取AH股列表个数*/
	public short getCount() {
		return count;
	}
}
