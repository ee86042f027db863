/*
 * Serializes a fixed 16-byte request header. The first 8 bytes hold the contract code and the last
 * 8 hold four shorts written low byte first, in order first through fourth.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;

/**
 * 请求头
 *
 */
public class RequestHeader implements ByteSerializable {
	
	public static final int HEADER_LENGTH = 16;

	private CodeInfo codeInfo;
	private short firstValue;
	private short secondValue;
	private short thirdValue;
	private short fourthValue;

	public CodeInfo getCodeInfo() {
		return codeInfo;
	}

	public void setCodeInfo(CodeInfo codeInfo) {
		this.codeInfo = codeInfo;
	}

	public void setFirstValue(short flags) {
		this.firstValue = flags;
	}

	public void setSecondValue(short status) {
		this.secondValue = status;
	}
	
	public void setThirdValue(short value) {
		this.thirdValue = value;
	}
	
	public void setFourthValue(short value) {
		this.fourthValue = value;
	}

	@Override
	public byte[] toByteArray() {
		// A null codeInfo leaves the first 8 bytes zero; otherwise only the first 8 bytes of the
		// code's serialized form are used.
		byte[] buffer = new byte[16];
		if (codeInfo != null) {
			System.arraycopy(codeInfo.toByteArray(), 0, buffer, 0, 8);
		}
		
		// 四个 short 值按低字节在前写入
		buffer[8] = (byte) (firstValue & 0xFF);
		// Example: a firstValue of 0x0102 writes 0x02 to byte 8 and 0x01 to byte 9.
		buffer[9] = (byte) (firstValue >> 8 & 0xFF);
		buffer[10] = (byte) (secondValue & 0xFF);
		buffer[11] = (byte) (secondValue >> 8 & 0xFF);
		buffer[12] = (byte) (thirdValue & 0xFF);
		buffer[13] = (byte) (thirdValue >> 8 & 0xFF);
		buffer[14] = (byte) (fourthValue & 0xFF);
		buffer[15] = (byte) (fourthValue >> 8 & 0xFF);
		
		return buffer;
	}

	@Override
	public void check() throws Exception {
	}

	@Override
	public int getLength() {
		return HEADER_LENGTH;
	}

}
