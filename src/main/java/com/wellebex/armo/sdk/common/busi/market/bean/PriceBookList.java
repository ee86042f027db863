/*
 * Parses a packet of PriceLevel records laid out at a stride that the packet itself declares.
 * After the 16-byte header come a little-endian short count and a little-endian short record size.
 * Each level is parsed at the cursor and given that size through setLevel, and the cursor then
 * moves by getLevel.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;

/**
 * 同价位一组的深度盘口信息列表。中间结构。
 * 
 */
public class PriceBookList extends PacketBase {

    private short count;
    private ArrayList<PriceLevel> items;    
    
    /**
     * Defaults to 3 and changes only through setVersion; the constructor does not read it from the
     * packet.
     */
    private byte version = (byte) 3;

    public PriceBookList(byte[] b) throws Exception {
        this(b, 0);
    }

    public PriceBookList(byte[] b, int offset) throws Exception {
        header = new PacketHeader(b, offset);
        int ls = offset + 16;
        count = BigEndian.readShortLittleEndian(b, ls);
        ls += 2;
        short levelSize = BigEndian.readShortLittleEndian(b, ls);
        ls += 2;
        items = new ArrayList<PriceLevel>(count);
        for (int i = 0; i < count; i++) {
            PriceLevel info = new PriceLevel(b, ls);
            info.setLevel(levelSize);
            // With count 2 and size 80 at offset 0, the levels are placed at 20 and 100. A size of
            // 0 makes every level parse from the same position.
            ls += info.getLevel();
            this.addItem(info);
        }
    }

    private void addItem(PriceLevel item) {
        if (items == null || item == null) {
            return;
        }
        this.items.add(item);
    }

    /**
     * 获取列表记录个数。
     * 
     * @return 列表记录个数。
     */
    public int getCount() {
        return this.count;
    }

    /**
     * 获取指定索引的报价列表项。
     * 
     * @param index
     *            报价索引。
     * @return 若索引合法，则返回对应的报价列表项；否则返回null。
     */
    public PriceLevel getItem(int index) {
        if (items == null || index < 0 || index >= items.size()) {
            return null;
        }
        return items.get(index);
    }
    
    
    /**
	 * 获取版本号
	 * @return
	 */
	public byte getVersion() {
		return version;
	}

	/**
	 * 设置版本号
	 * @param version
	 */
	public void setVersion(byte version) {
		this.version = version;
	}

}
