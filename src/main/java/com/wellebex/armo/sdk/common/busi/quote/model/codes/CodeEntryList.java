/*
 * Decodes a packet holding a count of code entries followed by the entries. The entries are parsed
 * back to back, and each entry's size gives the next offset; findEntry then looks one up by code.
 */
package com.wellebex.armo.sdk.common.busi.quote.model.codes;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

import java.util.ArrayList;

public class CodeEntryList extends PacketBase
{
	private short entryCount;
	private ArrayList<CodeEntry> entries;

	public CodeEntryList(byte[] bs)
			throws Exception
	{
		this(bs, 0);
	}

	public CodeEntryList(byte[] bs, int off) throws Exception
	{
		super(bs);
		if (bs == null) {
			return;
		}
		// Skips 16 header bytes, reads the count, then skips 5 more bytes; from off 0, the count
		// sits at 16 and the first entry at 21.
		off += 16;
		this.entryCount = LittleEndian.readShort(bs, off);
		off += 2 + 1 + 2;
		this.entries = new ArrayList<CodeEntry>(this.entryCount);
		for (int i = 0; i < this.entryCount; i++) {
			CodeEntry entry = new CodeEntry(bs, off);
			off += entry.getSize();
			this.entries.add(entry);
		}
	}

	public short getEntryCount() {
		return this.entryCount;
	}

	public CodeEntry findEntry(CodeInfo code) {
		// Returns null if bs was null, if code is null, or if no codeInfo equals code; the first
		// match wins.
		if ((this.entries == null) || (code == null)) {
			return null;
		}
		for (CodeEntry entry : this.entries) {
			if ((entry.codeInfo != null) && (entry.codeInfo.equals(code))) {
				return entry;
			}
		}
		return null;
	}
}
