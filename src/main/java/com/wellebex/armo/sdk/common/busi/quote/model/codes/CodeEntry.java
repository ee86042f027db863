/*
 * Parses one code entry: an 8-byte CodeInfo, a little-endian level count, 2 skipped bytes, then
 * that many 20-byte PriceLevel records, with the total bytes consumed kept in size.
 */
package com.wellebex.armo.sdk.common.busi.quote.model.codes;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

import java.util.ArrayList;
import java.util.List;

public class CodeEntry
{
	public short sequence;
	public CodeInfo codeInfo;
	public short levelCount;
	private int size;
	public List<PriceLevel> levels;

	public CodeEntry(byte[] bs)
			throws Exception
	{
		this(bs, 0);
	}

	public CodeEntry(byte[] bs, int off) throws Exception
	{
		if ((bs != null) && (off < bs.length)) {
			this.codeInfo = new CodeInfo(bs, off);
			off += 8;
			this.levelCount = LittleEndian.readShort(bs, off);
			off += 2 + 2;
			// The header takes 12 bytes, so 3 levels make size 12+3*20 = 72. If bs is null or off
			// is past the end, size stays 0.
			this.size = 12;
			this.levels = new ArrayList<PriceLevel>(this.levelCount);
			for (int i = 0; i < this.levelCount; i++) {
				PriceLevel level = new PriceLevel(bs, off);
				off += level.getSize();
				this.size += level.getSize();
				this.levels.add(level);
			}
		}
	}

	public int getSize() {
		return this.size;
	}
}
