/*
 * Splits a composite reply into raw sub-blocks: a 2-byte count at offset 16, one 2-byte size per
 * block, then the blocks back to back, each copied into its own array. A negative or out-of-range
 * count or size raises an exception instead of reading past the buffer.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;

/**
 * 由多个子数据块组成的应答数据
 */
public class CompAnsData extends PacketBase {
	public static final short TYPE_ID = (short)0x8FFE;
	
	private ArrayList<byte[]> items = null;
	
	public CompAnsData(byte[] buf) throws Exception {
		super(buf);
		
		if (buf == null || buf.length < PacketHeader.LENGTH + 2) {
			throw new Exception("CompAnsData buffer too short");
		}
		short count = BigEndian.readShortLittleEndian(buf, PacketHeader.LENGTH);
		int offset = PacketHeader.LENGTH+2;
		if (count < 0 || offset + count * 2 > buf.length) {
			throw new Exception("CompAnsData invalid count: " + count);
		}
		items = new ArrayList<byte[]>(count);	
		
		short[] dataSize = new short[count];
		for (int i=0;i<count;i++) {
			dataSize[i] = BigEndian.readShortLittleEndian(buf, offset);
			offset += 2;
		}
		
		// With count 2 and sizes 3 and 5, the sizes sit at bytes 18 to 21 and the blocks start at
		// 22 and 25.
		for (int i=0;i<dataSize.length;i++) {
			if (dataSize[i] < 0 || offset + dataSize[i] > buf.length) {
				throw new Exception("CompAnsData invalid data size: " + dataSize[i]);
			}
			byte[] data = new byte[dataSize[i]];
			System.arraycopy(buf, offset, data, 0, dataSize[i]);
			items.add(data);
			offset += dataSize[i];
		}  
	}
	
	public int getCount(){
		return null==items?-1:items.size();
	}
	
	public byte[] getItem(int idx) throws Exception {
		if(null==items) throw new Exception("CompAnsData types : null");
		if(items.size()<=idx) throw new Exception("CompAnsData types size() <= index");
		return items.get(idx);
	}
}
