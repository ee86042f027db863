/*
 * Parses a code-list reply into variable-length SecurityRecord entries, then adds support flag 32,
 * plus flag 64 when a record matches, to the shared AppContext.
 */
package com.wellebex.armo.sdk.common.busi.codequery.reply;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;

/**
 * 股票数据查询响应包
 */
public class CodeListResponse extends PacketBase {
	

	short count;
	public SecurityRecord[] records;


	public CodeListResponse(byte[] rawBuffer, int offset, short encoding) throws Exception {
		super(rawBuffer);
		int pos = offset + 16;
		this.count = BigEndian.readShortLittleEndian(rawBuffer, pos);
		// Advances four bytes past the count start, though the count itself is two bytes.
		pos = pos + 4;
		// 每个SecurityRecord至少占34字节
		if (count < 0 || count > (rawBuffer.length - pos) / 34) {
			throw new IllegalArgumentException("invalid record count: " + count);
		}
		this.records = new SecurityRecord[count];
		for (int i = 0; i < count; i++) {
			records[i] = new SecurityRecord(rawBuffer, pos, encoding);
			// Each record's start depends on the previous record's length.
			pos = pos + records[i].getLength();
			
		}
		
		AppContext.getInstance().addSupportFlag((short)32);
		
		// 任一记录类别为1且代码为0x1100或0x1200时，追加标志64
		boolean isF10Business = false;
		for (SecurityRecord r : records) {
			if (r.category == 1 && (r.header.code == 0x1100 || r.header.code == 0x1200)) {
				isF10Business = true;
				AppContext.getInstance().addSupportFlag((short) 64);
			}
				
			// Stops at the first match, so flag 64 is added once.
			if (isF10Business) {
				break;
			}
		}
		
	}
	
	public int getCount() {
		return (int) this.count;
	}


}
