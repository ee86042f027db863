/*
 * Reads a 6-byte block: a 16-bit code at the offset, masked to 0..65535 so a raw -1 becomes 65535,
 * and a 32-bit value two bytes later.
 */
package com.wellebex.armo.sdk.common.busi.codequery.reply;

import com.wellebex.armo.t2sdk.codec.BigEndian;

/**
 * 包含了数据查询响应的公共部分
 */
public class ResultHeader {

	public static final int SIZE = 6;

	public int code;

	public int value;

	public ResultHeader(final byte[] rawBuffer, int offset) {
		code = BigEndian.readShortLittleEndian(rawBuffer, offset);
		code = code & 0xFFFF;
		offset = offset + 2;

		value = BigEndian.readIntLittleEndian(rawBuffer, offset);
	}
}
