/*
 * Holds one daily or intraday price bar decoded from a fixed-width little-endian record. The
 * parsing constructor reads date-time, open, high, low, close, volume, amount and an intraday
 * count in that order, with volume and amount four bytes wide in the plain layout and eight in the
 * extended one. The date and time getters split the packed date-time value, which has one of two
 * encodings depending on its size.
 */
package com.wellebex.armo.quote.kline;

import com.wellebex.armo.t2sdk.codec.BigEndian;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

/**
 * 压缩日线K线数据
 *
 */
public class StockDayData {
    /**
     * Selects 32- or 40-byte records and the width of volume and amount; the parsing constructor
     * sets it.
     */
    private boolean extended = false;
  
	public void setDateTime(long dateTime) {
		this.datetime = dateTime;
	}
	
	// 日期和时间
	private long datetime;
	public long getDateTime() {
		return datetime;
	}
	
	// 日期
	public int getDate() {
        // Below 100000000 the value is a plain yyyymmdd date. Otherwise the value divided by
        // 10000, plus 19900000, gives yyyymmdd, and its last four digits give hhmm: e.g.
        // 3305170930 gives date 20230517, hour 9, minute 30.
        if (datetime < 100000000) {
            return (int) datetime;
        } else {
            return (int) (19900000 + datetime / 10000);
        }
	}

	// 年
	public int getYear() {
        // Uses the same two encodings as getDate, e.g. 20230517 gives year 2023.
        if (datetime < 100000000)
        	return (int) (datetime / 10000);

        return (int) ((19900000 + datetime / 10000) / 10000);
	}
	
	// 月
	public int getMonth() {
        if (datetime < 100000000)
        	return (int) (datetime % 10000) / 100;

        // The month comes from the mmdd part: 20230517 % 10000 = 517, and 517 / 100 = 5.
        return (int) ((19900000 + datetime / 10000) % 10000 / 100);
	}

	// 日
	public int getDay() {
        if (datetime < 100000000)
        	return (int) (datetime % 100);

        return (int) ((19900000 + datetime / 10000) % 1000000 % 100);
	}
	
	// 小时
	public int getHour() {
        // Plain dates carry no time, so hour and minute are 0.
        if (datetime < 100000000)
        	return 0;

        return (int) ((datetime % 10000) / 100);
	}
	
	// 分钟
	public int getMinute() {
        if (datetime < 100000000)
        	return 0;

        return (int) (datetime % 100);
	}
	
	// 开盘价
	private int open;
	public int getOpen() {
		return open;
	}
	public void setOpen(int open) {
		this.open = open;
	}
	
	// 最高
	private int high;
	public int getHigh() {
		return high;
	}
	public void setHigh(int high) {
		this.high = high;
	}
	
	// 最低
	private int low;
	public int getLow() {
		return low;
	}
	public void setLow(int low) {
		this.low = low;
	}
	
	// 收盘价
	private int close;
	public int getClose() {
		return close;
	}
	public void setClose(int close) {
		this.close = close;
	}
	
	// 交易量
	private Number volume;
    /**
     * Scales the stored volume by 1000. Volume and amount are set only by the parsing constructor.
     */
    public long getVolume() {
        return volume.longValue() * 1000;
    }
    
	// 交易金额
	private Number amount;
	public long getAmount() {
        return amount.longValue();
    }
	
	// 日内K线的数目
	private int count;
	public int getCount() {
		return count;
	}

	// 获取数据长度: 扩展格式40字节, 否则32字节
	public int getRecordSize() {
		return this.extended ? 8 * 5 : 4 * 8;
	}

	public StockDayData(byte[] buf, int offset, boolean extended) throws Exception {
        this.extended = extended;
        // Needs getRecordSize bytes from offset, e.g. 32 bytes at offset 0 in the plain layout,
        // and otherwise throws before reading anything.
        if (buf.length < offset + getRecordSize()) {
            throw new Exception("Can't Constructs StockCompDayDataEx Object");
        } else {
        	this.extended = extended;

        	// Read as unsigned and kept in a long, so values up to 4294967295 are accepted.
        	this.datetime = LittleEndian.readUnsignedInt(buf, offset);
    		offset += 4;

    		this.open = BigEndian.readIntLittleEndian(buf, offset);
    		offset += 4;

    		this.high = BigEndian.readIntLittleEndian(buf, offset);
    		offset += 4;

    		this.low = BigEndian.readIntLittleEndian(buf, offset);
    		offset += 4;

    		this.close = BigEndian.readIntLittleEndian(buf, offset);
    		offset += 4;

            // Volume and amount are each eight bytes when extended, which makes up the 40-byte
            // record.
            if (this.extended) {
                this.volume = LittleEndian.readLong(buf, offset);
                offset += 8;
            } else {
                this.volume = BigEndian.readIntLittleEndian(buf, offset);
                offset += 4;
            }

            if (this.extended) {
                this.amount = LittleEndian.readLong(buf, offset);
                offset += 8;
            } else {
                this.amount = BigEndian.readIntLittleEndian(buf, offset);
                offset += 4;
            }

            this.count = BigEndian.readIntLittleEndian(buf, offset);
            offset += 4;
        }
	}
	
	public StockDayData() {}
	
	public StockDayData(byte[] buf) throws Exception {
		this(buf, 0, false);
	}

	public StockDayData(byte[] buf, boolean extended) throws Exception {
		this(buf, 0, extended);
	}
}
