/*
 * Decodes a quote response into a packet header, a record count, a status value and a list of
 * quote records, then lets callers look up a record by security code. The constructor reads every
 * field once, in wire order; after that the object is only queried.
 */
package com.wellebex.armo.quote.codelist2;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.quote.packets.QuoteRecord;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;

/**
 * 获取一组证券代码共同信息
 * 
 *
 */
public class CodeBlockResponse extends PacketBase {
	private short entryCount;
	private short status;

	private ArrayList<QuoteRecord> entries;
	
	/**
	 * 获取报价记录集
	 * @return
	 */
	public ArrayList<QuoteRecord> getEntries() {
		return entries;
	}
	
	/**
	 * 查找指定证券代码所对应的行情信息
	 * @param code 证券代码信息
	 * @return
	 */
	public QuoteRecord findEntry(CodeInfo code) {
		// Linear scan that returns the first record whose code info equals the argument; a null
		// code, or a missing or empty list, gives null.
		QuoteRecord entry = null;
		if (code==null) return entry;
		if (entries!=null && entries.size()>0) {
			for (int i=0;i<entries.size();i++) {
				entry = entries.get(i);
				if (code.equals(entry.getCodeInfo())) return entry;
			}
		}
		return null;
	}
	

	private void addEntry(QuoteRecord entry) {
		entries.add(entry);
	}

	/**
	 * 获取证券个数
	 * @return
	 */
	public short getEntryCount() {
		return entryCount;
	}
	
	/**
	 * 设置证券个数
	 * @param entryCount 证券个数
	 */
	public void setEntryCount(short entryCount) {
		this.entryCount = entryCount;
	}

	/**
	 * 获取状态值
	 * @return
	 */
	public short getStatus() {
		return status;
	}

	/**
	 * 构造函数
	 * @param data 响应数据
	 * @throws Exception
	 */
	public CodeBlockResponse(byte[] data) throws Exception {
		this(data, 0);
	}

	/**
	 * 构造函数
	 * @param data 响应数据
	 * @param offset 数据起始位置
	 * @throws Exception
	 */
	public CodeBlockResponse(byte[] data, int offset) throws Exception {
		super();
		
		this.header = new PacketHeader(data, offset);
		// 跳过16字节的包头
		offset += 16;

		// Count and status are two little-endian shorts right after the 16-byte header, so the
		// first record starts at offset + 20.
		entryCount = BigEndian.readShortLittleEndian(data, offset);
		offset += 2;
		
		status = BigEndian.readShortLittleEndian(data, offset);
		offset += 2;
		
		// Capacity is capped by the bytes left, so a corrupt large count cannot preallocate a huge
		// list; a negative count gives capacity 0 and the loop never runs.
		entries = new ArrayList<QuoteRecord>(Math.max(0, Math.min((int) entryCount, data.length - offset)));
		for (int i = 0; i < entryCount; i++) {
			QuoteRecord entry = new QuoteRecord(data, offset);
			// Each record reports its own length, so the next record starts right after it.
			offset += entry.getLength();
			this.addEntry(entry);
		}
	}
}
