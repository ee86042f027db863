/*
 * Parses a quote group packet: a 16-byte PacketHeader, a record count read as a little-endian
 * short, two skipped bytes, and then that many records. Each record is parsed as a plain or
 * extended QuoteRecord, depending on a constructor flag. The offset moves forward by each record's
 * own length, so records must lie back to back. The records are kept in packet order. They can be
 * found by a linear scan on the full CodeInfo or on the code string alone.
 */
package com.wellebex.armo.quote.packets;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.PacketBase;
import com.wellebex.armo.quote.PacketHeader;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;

/**
 * 行情数据组
 * <p/>
 * 16 字节包头之后为数据个数（short）及 2 个未使用的字节，随后紧跟各条行情数据记录
 */
public class QuoteGroup extends PacketBase {
    private short version;
    /**
     * Taken from the packet. It matches items.size() after construction unless setCount later
     * replaces it.
     */
    private short count;        // 包中包含的行情数据个数
    private ArrayList<QuoteRecord> items;

    /**
     * 获取内部包含的行情数据记录列表
     *
     * @return
     */
    public ArrayList<QuoteRecord> getItems() {
        return items;
    }

    /**
     * 根据  CodeInfo 对象在当前数据组中查找相应的行情数据记录对象
     *
     * @param codeInfo  待查找的 CodeInfo 对象
     * @return 返回找到的行情数据记录对象，若没找到则返回 null
     */
    public QuoteRecord findByCodeInfo(CodeInfo codeInfo) {
        // A null codeInfo skips the scan and returns null.
        QuoteRecord quoteRecord = null;
        boolean bFound = false;

        if (codeInfo != null) {
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    quoteRecord = items.get(i);
                    CodeInfo recordCodeInfo = quoteRecord.getCodeInfo();
                    if (codeInfo.equals(recordCodeInfo)) {
                        bFound = true;
                        break;
                    }
                }
            }

            // The loop leaves the last visited record in quoteRecord even when nothing matched, so
            // without this reset a failed search would return the final item.
            if (!bFound) {
                quoteRecord = null;
            }
        }

        return quoteRecord;
    }

    /**
     * 根据 code 对象在当前数据组中查找相应的行情数据记录对象，
     * 此函数不支持相同的证券代码在不同市场间的匹配查找
     *
     * @param code  待查找的证券代码
     * @return 返回找到的行情数据记录对象，若没找到则返回 null
     */
    public QuoteRecord findByCode(String code) {
        // Returns the first match in packet order, so with the same code in two markets the
        // earlier record wins.
        QuoteRecord quoteRecord = null;
        boolean bFound = false;

        // A null or empty code returns null without scanning.
        if (code != null && code.length() != 0) {
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    quoteRecord = items.get(i);
                    CodeInfo recordCodeInfo = quoteRecord.getCodeInfo();
                    if (code.equals(recordCodeInfo.getCode())) {
                        bFound = true;
                        break;
                    }
                }
            }

            if (!bFound) {
                quoteRecord = null;
            }
        }

        return quoteRecord;
    }

    /**
     * 获取当前数据组中行情数据总个数
     *
     * @return
     */
    public short getCount() {
        return count;
    }

    /**
     * 获取当前数据组的版本号
     *
     * @return
     */
    protected short getVersion() {
        return version;
    }

    /**
     * QuoteGroup 构造函数
     *
     * @param data： 数据源
     * @throws Exception
     */
    public QuoteGroup(byte[] data) throws Exception {
        this(data, 0);
    }

    /**
     * QuoteGroup 构造函数
     *
     * @param data： 数据源
     * @param offset： 需要解析的起始位置
     * @throws Exception
     */
    public QuoteGroup(byte[] data, int offset) throws Exception {
        this(data, offset, false);
    }

    /**
     * QuoteGroup 构造函数
     *
     * @param data          数据源
     * @param offset        需要解析的起始位置
     * @param bExtendedInfo 是否为扩展型行情数据组
     * @throws Exception
     */
    public QuoteGroup(byte[] data, int offset, boolean bExtendedInfo) throws Exception {
        header = new PacketHeader(data, offset);
        // The header occupies a fixed 16 bytes before the count field.
        offset += 16;

        count = BigEndian.readShortLittleEndian(data, offset);
        offset += 2;

        offset += 2; // 跳过 2 个未使用的字节

        // A negative count read from the data makes the ArrayList constructor throw
        // IllegalArgumentException, and a count of zero yields an empty list.
        items = new ArrayList<QuoteRecord>(count);

        for (int i = 0; i < count; i++) {
            QuoteRecord quoteRecord;

            if (bExtendedInfo) {
                quoteRecord = new ExtendedQuoteRecord(data, offset);
            } else {
                quoteRecord = new QuoteRecord(data, offset);
            }

            // Advancing by each record's reported length keeps the next record aligned. A wrong
            // length would shift every record after it.
            offset += quoteRecord.getLength();

            addItem(quoteRecord);
        }
    }

    /**
     * 将给定 QuoteRecord 对象加入到行情数据记录列表中
     *
     * @param quoteRecord 待插入的行情数据记录对象
     */
    private void addItem(QuoteRecord quoteRecord) {
        items.add(quoteRecord);
    }

    protected void setCount(short count){
        this.count = count;
    }
}
