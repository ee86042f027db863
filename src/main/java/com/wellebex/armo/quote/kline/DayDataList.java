/*
 * Parses a daily K-line packet into StockDayData entries and keeps the raw bytes alongside them.
 * The layout read is a 16-byte PacketHeader, a four-byte little-endian record count at offset 16,
 * then back-to-back records of 32 bytes, or 40 in extended form. appendEntries later splices a
 * second packet of the same shape onto both the entry list and the raw buffer, so getRawData still
 * returns one packet with a single header and count.
 */
package com.wellebex.armo.quote.kline;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;

public class DayDataList extends PacketBase {
	private int count;

	public int getCount() {
		return count;
	}

	private ArrayList<StockDayData> entries;

	public ArrayList<StockDayData> getEntries() {
		return entries;
	}

    private byte[] data;

    public void setEntries(ArrayList<StockDayData> entries, byte[] data) {
    	this.entries = entries;
    	this.count = entries.size();
    	this.data = data;
    }

	/**
	 * 返回原始数据
	 */
	@Override
	public byte[] getRawData() {
		return this.data;
	}

	public DayDataList(byte[] data) throws Exception {
		this(data, 0);
	}

	private DayDataList(byte[] data, int offset) throws Exception {
		this(data, offset, false);
	}

    public DayDataList(byte[] data, boolean extended) throws Exception {
    	this(data, 0, extended);
    }

    private DayDataList(byte[] data, int offset, boolean extended) throws Exception {
		this.header = new PacketHeader(data, offset);

		// 16 字节包头
		offset += 16;
		count = BigEndian.readIntLittleEndian(data, offset);

		offset += 4;
		int recordSize = extended ? 8 * 5 : 4 * 8;
		// Caps the initial list size by the bytes actually present, e.g. a 340-byte buffer with
		// count 12 in 32-byte form gives min(12, 320 / 32) = 10. The loop below still runs count
		// times, and StockDayData throws if a record runs past the end.
		int capacity = Math.max(0, Math.min(this.count, (data.length - offset) / recordSize));
		entries = new ArrayList<StockDayData>(capacity);
		
		StockDayData entry;
		long last_datetime = 0;
        for (int j = 0; j < count; j++) {
			entry = new StockDayData(data, offset, extended);
			offset += entry.getRecordSize();
			
			// Records with a date-time of zero or less are dropped, and so is a record equal to
			// the last kept one, so only adjacent repeats are filtered. The count field keeps the
			// packet's value, not the number of kept entries.
			if (entry.getDateTime() <= 0) {
				continue;
			}
			
			// 过滤重复数据
			if (last_datetime > 0 && entry.getDateTime() == last_datetime) {
				continue;
			}
			
			last_datetime = entry.getDateTime();
			addEntry(entry);
		}
        
        this.data = data;
    }
    
    /**
     * Ignores a null entry, and does nothing if the list was never created.
     */
    private void addEntry(StockDayData entry) {
    	if (this.entries == null) {
			return;
    	}
    	
    	if (entry == null) {
			return ;
    	}

		this.entries.add(entry);
	}

    /**
     * 追加数据
     */
    public void appendEntries(ArrayList<StockDayData> entries, byte[] data) {
    	if (this.entries == null) {
			return ;
    	}
    	
    	if (entries == null || data == null) {
			return ;
    	}
    	
    	// Both lists must be non-empty and have the same record width, otherwise nothing changes.
    	if (this.entries.size() <= 0 || entries.size() <= 0) {
			return ;
    	}
    	
    	if (this.entries.get(0).getRecordSize() != entries.get(0).getRecordSize()) {
			return ;
    	}

    	this.entries.addAll(entries);
    	// The new count is the sum of the two packets' header counts, not the size of the merged
    	// list.
    	this.count = BigEndian.readIntLittleEndian(this.data, 16) + BigEndian.readIntLittleEndian(data, 16);
    	
    	// The second packet contributes only its records, e.g. 100 + 84 bytes gives 164, with the
    	// second payload of 64 bytes placed at offset 100.
    	int data_length = this.data.length + data.length - 16 - 4;
    	byte[] count_raw = BigEndian.intToBytesLittleEndian(this.count);
    	byte[] new_data = new byte[data_length];

    	// 包头
    	System.arraycopy(this.data, 0, new_data, 0, 16);

    	// count
    	System.arraycopy(count_raw, 0, new_data, 16, 4);

		// this.data
    	System.arraycopy(this.data, 16 + 4, new_data, 16 + 4, this.data.length - 16 - 4);

		// data
    	System.arraycopy(data, 16 + 4, new_data, this.data.length, data.length - 16 - 4);

    	this.data = new_data;
    }
}
