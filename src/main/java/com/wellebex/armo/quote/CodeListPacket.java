/*
 * Parses a code list reply: after the 16-byte header come a 2-byte little-endian entry count, a
 * flag byte and an entry-size byte, then the entries from offset 20. Entries are read only when
 * the flag is zero; otherwise getEntries and findEntry return null.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;

public class CodeListPacket extends PacketBase {
	public static class CodeEntry {
		public CodeInfo codeInfo;
		public int firstValue;
		public int secondValue;
		public int thirdValue;
		public int fourthValue;
		public CodeEntry(byte[] buf, int offset) throws Exception {
			codeInfo = new CodeInfo(buf, offset);
			offset += CodeInfo.LENGTH;
			firstValue = BigEndian.readIntLittleEndian(buf, offset);
			offset += 4;
			secondValue = BigEndian.readIntLittleEndian(buf, offset);
			offset += 4;
			thirdValue = BigEndian.readIntLittleEndian(buf, offset);
			offset += 4;
			fourthValue = BigEndian.readIntLittleEndian(buf, offset);			
		}
		public int getFirstValue() {
			return firstValue;
		}
		public int getThirdValue(){
			return thirdValue;
		}
		public int getFourthValue(){
			return fourthValue;
		}
	}

	private short count;
	private byte listFlag;
	private byte entrySize;

	private ArrayList<CodeEntry> entries = null;

	public CodeListPacket(byte[] buf) throws Exception {
		super(buf);
		count = BigEndian.readShortLittleEndian(buf, PacketHeader.LENGTH);
		listFlag = buf[PacketHeader.LENGTH + 2];
		if (listFlag == 0) {
			int offset=PacketHeader.LENGTH + 2+2;
			entrySize = buf[PacketHeader.LENGTH + 3];
			entries = new ArrayList<CodeEntry>();
			// Each entry spans the 8-byte code plus entrySize bytes, while CodeEntry reads four
			// ints, so an entrySize of 16 gives a 24-byte stride.
			int bytesPerEntry=8+entrySize;
			for(int i=0; i<count; i++) {
				entries.add(new CodeEntry(buf, offset));
				offset += bytesPerEntry;
			}			
		}
	}

	public ArrayList<CodeEntry> getEntries() {
		return entries;
	}

	/**
	 * Linear search that returns the first entry matching under the equals(CodeInfo) overload.
	 */
	public CodeEntry findEntry(CodeInfo ci) {
		if (entries != null) {
			for (int i = 0; i < entries.size(); i++) {
				CodeEntry ce = entries.get(i);
				
				if (ce.codeInfo.equals(ci))
					return ce;
			}
			return null;
		}
		else
			return null;
	}

}
