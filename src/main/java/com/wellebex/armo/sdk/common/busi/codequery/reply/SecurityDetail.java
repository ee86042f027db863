/*
 * Decodes one security detail at a given offset and records how many bytes it consumed, which
 * SecurityRecord uses to find the next detail. The fixed part is 36 bytes: a 20-byte name, five
 * 2-byte fields, two 1-byte fields, 2 skipped bytes and a 2-byte count. Each time entry then adds
 * 4 bytes, so three entries give 48 bytes.
 */
package com.wellebex.armo.sdk.common.busi.codequery.reply;

import com.wellebex.armo.quote.initdata.SecuTypeTime;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.io.UnsupportedEncodingException;

/**
 * 证券数据查询报文数据中一个具体证券的结构
 */
public class SecurityDetail {
	public short reserved;
	public String name;

	/**
	 * 标志状态，2字节
	 */
	public int flags; 
	public short tradeUnit;
	public short precision;
	public short status;
	public short board;
	public byte typeFlag;
	public byte subType;
	public short timeCount;
	public SecuTypeTime[] times;

	int length;

	public SecurityDetail(byte[] rawBuffer, int offset, short encoding) {
		int pos = offset;
		try {
			// Encoding 1 selects UTF-8 and any other value selects GBK; if the charset is
			// unavailable, the platform default decodes the same 20 bytes.
			if (encoding == 1) {
			  name = new String(rawBuffer, pos, 20, "UTF8");
			} else {
			  name = new String(rawBuffer, pos, 20, "GBK");
			}
		} catch (UnsupportedEncodingException e) {
			name = new String(rawBuffer, pos, 20);
		}
		pos = pos + 20;
		
		flags = BigEndian.readShortLittleEndian(rawBuffer, pos);
		flags = flags & 0xFFFF;
		pos = pos + 2;
		
		tradeUnit = BigEndian.readShortLittleEndian(rawBuffer, pos);
		pos = pos + 2;
		
		precision = BigEndian.readShortLittleEndian(rawBuffer, pos);
		pos = pos + 2;
		
		status = BigEndian.readShortLittleEndian(rawBuffer, pos);
		pos = pos + 2;
		
		board = BigEndian.readShortLittleEndian(rawBuffer, pos);
		pos = pos + 2;
		
		typeFlag = rawBuffer[pos++];
		subType = rawBuffer[pos++];
		// The two bytes after subType are skipped and not stored.
		pos = pos + 2;
		timeCount = BigEndian.readShortLittleEndian(rawBuffer, pos);
		pos = pos + 2;
		// The bound allows 4 bytes per SecuTypeTime, matching the step the loop below takes.
		if (timeCount < 0 || timeCount > (rawBuffer.length - pos) / 4) {
			throw new IllegalArgumentException("invalid time count: " + timeCount);
		}
		
		times = new SecuTypeTime[timeCount];
		for (int i = 0; i < timeCount; i++) {
			times[i] = new SecuTypeTime(rawBuffer, pos);
			pos = pos + 4;
		}
		
		length = pos - offset;
	}

	public int getLength() {
		return length;
	}

}
