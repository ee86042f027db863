/*
 * Parses a packet of trade detail records whose width, 28 or 24 bytes, depends on the market type
 * and on the header's code type. After the 16-byte header come a 4-byte timestamp and a
 * little-endian int count. Each record is then built by TradeDetail with the chosen width flag.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.tick.TradeDetail;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;
import java.util.List;

public class TradeDetailList extends PacketBase {

	//请求时间戳
	private long timestamp;
	//数量
	private int count;
    private List<TradeDetail> details;

    public TradeDetailList(byte[] b) throws Exception {
        this(b, 0);
    }

    public TradeDetailList(byte[] b, int offset) throws Exception {
        super(b, offset);
        // A null buffer, or an offset at or past its end, returns early and leaves timestamp and
        // count at zero and details null.
        if (b == null || offset >= b.length) {
            return;
        }
        int ls = offset + 16;
        timestamp = BigEndian.readInt(b, ls);
        ls += 4;
        count = BigEndian.readIntLittleEndian(b, ls);
        ls += 4;
        // 记录长度为28字节（true）或24字节（false）
        boolean isB = true;
        if (AppContext.getInstance().getMarketType() == 64 && header != null) {
            // Keeps only bits 8–15 of the code type. The three listed values choose 28-byte
            // records, zero falls back to a size test, and any other value chooses 24.
            int charcode = header.getCodeInfo().getCodeType() & 0xff00;
            switch (charcode) {
                case 4352:
                case 4608:
                case 4864:
                    isB = true;
                    break;
                default:
                    if (charcode == 0) {
                        // For example, count 3 with 84 bytes left gives 84 / 28 = 3, so 28-byte
                        // records are used. With 72 bytes left, 72 / 28 = 2, so 24-byte records
                        // are used.
                        if ((b.length - ls) / 28 == count) {
                            isB = true;
                        } else {
                            isB = false;
                        }
                    } else {
                        isB = false;
                    }
            }
        }else{
        	isB = false;
        }
        int bc = isB ? 28 : 24;
        // Rejects a negative count, or one that needs more bytes than remain, before any record is
        // read.
        if (count < 0 || count > (b.length - ls) / bc) {
            throw new Exception("invalid record count: " + count);
        }
        details = new ArrayList<TradeDetail>(count);
        for (int i = 0; i < count; i++, ls += bc) {
            details.add(new TradeDetail(b, ls, isB));
        }
    }

    /**
     * @return the timestamp
     */
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @return the details
     */
    public List<TradeDetail> getDetails() {
        return details;
    }

	public int getCount() {
		return count;
	}
}
