/*
 * Builds the request packet for function id 1039. The packet holds a 16-byte PacketHeader, a
 * two-byte code count, a two-byte extra-field length, the serialized CodeInfo entries, and then
 * the raw extra bytes. Codes and extra bytes may be added in any order before toByteArray, which
 * sizes its buffer from getLength.
 */
package com.wellebex.armo.sdk.common.busi.codequery;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.ItemListPacket;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.quote.ByteSerializable;

import java.util.ArrayList;

public class CodeListRequest extends ItemListPacket implements ByteSerializable {

	private ArrayList<CodeInfo> codes = new ArrayList<CodeInfo>();
	
	private ArrayList<Byte> extraBytes = new ArrayList<Byte>();
	
	public void addCode(CodeInfo code) {
		codes.add(code);
	}
	
	/**
	 * 追加扩展请求字段
	 * @param extradata
	 */
	public void addBytes(byte[] extradata){
		// A null array throws NullPointerException at length; an empty array adds nothing.
		for(int i = 0 ; i< extradata.length; i++){
			extraBytes.add(extradata[i]);
		}
	}

	public void addByte(byte extradata){
		extraBytes.add(extradata);
	}
	
	/**
	 * Reserves 8 bytes per CodeInfo, so two codes plus 3 extra bytes give 16 + 4 + 16 + 3 = 39
	 * bytes; each code's own getLength must fit that 8-byte slot.
	 */
	public int getLength() {
		// 16: PacketHeader；2: count；2: 扩展字段长度
		return 16 + 4 + 8 * codes.size() + extraBytes.size();
	}

	public void check() throws Exception {
		// do nothing
	}

	public byte[] toByteArray() {
		byte[] buffer = new byte[getLength()];
		PacketHeader header = new PacketHeader();
		header.setFunctionId(1039);
		
		System.arraycopy(header.toByteArray(), 0, buffer, 0, 16);
		
		
		
		int count;
		if (codes != null) {
			count = codes.size();
		} else {
			count = 0;
		}

		// The count is written low byte first, so 3 codes become 0x03, 0x00; a count above 65535
		// keeps only its low 16 bits.
		buffer[16] = (byte) (count & 0xff);
	    buffer[17] = (byte) ((count>>8) & 0xff);
	    
	    //扩展字段长度
	    int extralength = extraBytes.size();
	    buffer[18] = (byte) (extralength & 0xff);
	    buffer[19] = (byte) ((extralength>>8) & 0xff);

	    int pos = 20;
	    
		if (codes != null) {
			for (int i = 0; i < codes.size(); i++) {
				CodeInfo code = codes.get(i);
				byte[] tmpBuffer = code.toByteArray();
				
				System.arraycopy(tmpBuffer, 0, buffer, pos, code.getLength());
				pos += code.getLength();
			}
		}

		// Extra bytes follow the last code, in the order they were added.
		for(int i = 0 ; i < extraBytes.size() ; i++){
			buffer[pos++] = extraBytes.get(i);
		}
		return buffer;
	}
}
