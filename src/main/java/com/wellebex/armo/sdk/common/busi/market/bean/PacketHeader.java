/*
 * Serializes a request packet header in little-endian order. The layout is a 16-byte fixed part,
 * the contract codes at 8 bytes each, a 2-byte extra length and then the extra bytes. Setters fill
 * the fixed fields, and addCode and setCodes keep codeCount in step with the list. setExtra stores
 * the extra bytes as given, with no duplicate removal.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;

import java.util.ArrayList;
import java.util.List;

public class PacketHeader implements ByteSerializable {
	
	private int packetType;
	private short flags;
	private short status;
	private byte typeByte;
	private byte subType;
	private short reserved;
	private int token;
	private short codeCount;
	private List<CodeInfo> codes;
	private short extraLength;
	private byte[] extra;

	
	public void setPacketType(int value) {
		packetType = value;
	}
	
	public void setFlags(short value) {
		flags = value;
	}
	
	public void setStatus(short status) {
		this.status = status;
	}
	
	public void setSubType(byte value) {
		typeByte = value;
	}
	
	public void setToken(int value) {
		token = value;
	}
	
	/**
	 * 设置 合约代码列表
	 */
	public void setCodes(List<CodeInfo> list) {
		if (list != null) {
			this.codes = list;
			this.codeCount = (short) codes.size();
		}
	}
	
	/**
	 * 添加某个合约代码到 合约代码列表
	 */
	public void addCode(CodeInfo code) {
		if (code != null) {
			if (codes == null) {
				codes = new ArrayList<CodeInfo>();
			}
			codes.add(code);
			codeCount = (short) codes.size();
		}
	}
	
	/**
	 * Null is ignored and the earlier extra is kept; the array is stored by reference, so later
	 * changes to it show up in the output.
	 */
	public void setExtra(byte[] bytes) {
		if (bytes != null) {
			this.extra = bytes;
			this.extraLength = (short) this.extra.length;
		}
	}

	@Override
	public void check() throws Exception {
		
	}

	@Override
	public int getLength() {
		// The fixed part is 16 bytes, plus 8 per code and the 2-byte extra length; e.g. 2 codes
		// and 3 extra bytes give 16 + 16 + 2 + 3 = 37.
		int len = 16;
		len += codeCount * 8;
		len += 2;
		if (extra != null) {
			len += extra.length;
		}
		return len;
	}

	@Override
	public byte[] toByteArray() {
		// Multi-byte fields are written low byte first, and packetType keeps only its low 16 bits.
		byte[] bytes = new byte[getLength()];
		int start = 0;
		
		// packetType
		bytes[0] = (byte)(packetType & 0xFF);
		bytes[1] = (byte)((packetType >> 8) & 0xFF);
		// flags
		bytes[2] = (byte)(flags & 0xFF);
		bytes[3] = (byte)((flags >> 8) & 0xFF);
		// status
		bytes[4] = (byte)(status & 0xFF);
		bytes[5] = (byte)((status >> 8) & 0xFF);
		// typeByte, subType
		bytes[6] = (byte)(typeByte & 0xFF);
		bytes[7] = (byte)(subType & 0xFF);
		// reserved
		bytes[8] = (byte)(reserved & 0xFF);
		bytes[9] = (byte)((reserved >> 8) & 0xFF);
		// token
		bytes[10] = (byte)(token & 0xFF);
		// token is the only 4-byte field and fills bytes 10 through 13, lowest first.
		bytes[11] = (byte)((token >> 8) & 0xFF);
		bytes[12] = (byte)((token >> 16) & 0xFF);
		bytes[13] = (byte)((token >> 24) & 0xFF);
		// codeCount
		bytes[14] = (byte)(codeCount & 0xFF);
		bytes[15] = (byte)((codeCount >> 8) & 0xFF);
		
		// Codes start right after the fixed part; only the first 8 bytes of each serialized code
		// are copied.
		start = 16;
		if (codeCount > 0) {
			for (int i = 0; i < codeCount; i++) {
				System.arraycopy(codes.get(i).toByteArray(), 0, bytes, start, 8);
				start += 8;
			}
		}
		
		// The extra length is written even with no extra, so a header with no codes and no extra
		// ends in two zero bytes at offsets 16 and 17.
		bytes[start ++] = (byte)(extraLength & 0xFF);
		bytes[start ++] = (byte)((extraLength >> 8) & 0xFF);
		
		if (extra != null && extra.length > 0) {
			System.arraycopy(extra, 0, bytes, start, extra.length);
			start += extra.length;
		}
		return bytes;
	}

}
