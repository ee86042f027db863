/*
 * Decodes a 96-byte futures quote record made of 24 consecutive 4-byte fields read with
 * LittleEndian. The fields fill QuoteData's shared fields and fourteen class fields, and
 * toByteArray writes the same 24 fields back in the same order. The constructor and toByteArray
 * must stay in step: a field added to one needs the same slot in the other and a new LENGTH.
 * getWeibi derives a ratio from two of the decoded fields.
 */
package com.wellebex.armo.quote.realtime;

import com.wellebex.armo.quote.packets.QuoteData;
import com.wellebex.armo.t2sdk.codec.LittleEndian;
import com.wellebex.armo.t2sdk.codec.BigEndian;

public class HSQHRealTimeData extends QuoteData {

    /**
     * 24 fields of 4 bytes give 24 × 4 = 96 bytes; this size is used by the bounds check,
     * getDataLength and the toByteArray buffer.
     */
    public static final int LENGTH = 96;
    private int        chiCangLiang;
    private int        preSettlementPrice; /*! 昨结 */
    private int        settlementPrice;
    private int        currentClose;
    private int        hisHigh;
    private int        hisLow;
    private int        upperLim; /*! 涨停 */
    private int        lowerLim; /*! 跌停 */
    /**
     * Read from offset 72, right after the inherited status field.
     */
    private int        preChiCangLiang;
    private int        positionOpen;
    private int        positionFlat;
    private int        nominalOpen; /*! 名义开仓 */
    private int        nominalFlat; /*! 名义平仓 */
    /**
     * Last field, at offset 92; it is separate from the inherited preClosePrice, which is read
     * from offset 0.
     */
    private int        preClose; /*! 昨收 */

    @Override
    public int getDataLength() {
        return LENGTH;
    }

    /**
     * @param buffer
     * @throws Exception
     */
    public HSQHRealTimeData(byte[] buffer) throws Exception {
        this(buffer, 0);
    }

    /**
     * @param buffer
     * @param start
     * @throws Exception
     */
    public HSQHRealTimeData(byte[] buffer, int start) throws Exception {
        // Throws unless all 96 bytes from start lie inside buffer; a 100-byte array accepts start
        // 0 to 4 and rejects 5, because 5 + 96 = 101.
        if (buffer.length < start + LENGTH) {
            throw new Exception("Can't Constructs HSQHRealTimeData Object");
        }

        // Offsets relative to start: 0 preClosePrice, 4 openPrice, 8 highPrice, 12 lowPrice, 16
        // totalPosition, 20 chiCangLiang.
        preClosePrice = LittleEndian.readInt(buffer, start);
        start += 4;
        openPrice = LittleEndian.readInt(buffer, start);
        start += 4;
        highPrice = LittleEndian.readInt(buffer, start);
        start += 4;
        lowPrice = LittleEndian.readInt(buffer, start);
        start += 4;
        totalPosition = LittleEndian.readUnsignedInt(buffer, start);
        start += 4;

        chiCangLiang = LittleEndian.readInt(buffer, start);
        start += 4;

        // Offsets 24 to 36 hold lastPrice, totalVolume, tradeCount and totalAmount; getWeibi later
        // combines totalVolume and totalAmount.
        lastPrice = LittleEndian.readInt(buffer, start);
        start += 4;
        totalVolume = LittleEndian.readInt(buffer, start);
        start += 4;
        tradeCount = LittleEndian.readInt(buffer, start);
        start += 4;
        totalAmount = LittleEndian.readInt(buffer, start);
        start += 4;

        // Offsets 40 to 64 hold the settlement, close, historical high/low and limit fields in
        // declaration order.
        preSettlementPrice = LittleEndian.readInt(buffer, start);
        start += 4;
        settlementPrice = LittleEndian.readInt(buffer, start);
        start += 4;
        currentClose = LittleEndian.readInt(buffer, start);
        start += 4;
        hisHigh = LittleEndian.readInt(buffer, start);
        start += 4;
        hisLow = LittleEndian.readInt(buffer, start);
        start += 4;
        upperLim = LittleEndian.readInt(buffer, start);
        start += 4;
        lowerLim = LittleEndian.readInt(buffer, start);
        start += 4;
        // Offset 68 fills the inherited status field; the five position fields follow at offsets
        // 72 to 88.
        status = LittleEndian.readInt(buffer, start);
        start += 4;
        preChiCangLiang = LittleEndian.readInt(buffer, start);
        start += 4;
        positionOpen = LittleEndian.readInt(buffer, start);
        start += 4;
        positionFlat = LittleEndian.readInt(buffer, start);
        start += 4;
        nominalOpen = LittleEndian.readInt(buffer, start);
        start += 4;
        nominalFlat = LittleEndian.readInt(buffer, start);
        start += 4;
        // start is not advanced after this read because nothing follows preClose.
        preClose = LittleEndian.readInt(buffer, start);
    }

    public int getChiCangLiang() {
        return chiCangLiang;
    }

    public int getPreSettlementPrice() {
        return preSettlementPrice;
    }

    public int getSettlementPrice() {
        return settlementPrice;
    }

    public int getCurrentClose() {
        return currentClose;
    }

    public int getHisHigh() {
        return hisHigh;
    }

    public int getHisLow() {
        return hisLow;
    }

    public int getUpperLim() {
        return upperLim;
    }

    public int getLowerLim() {
        return lowerLim;
    }

    public int getPreChiCangLiang() {
        return preChiCangLiang;
    }

    public int getPositionOpen() {
        return positionOpen;
    }

    public int getPositionFlat() {
        return positionFlat;
    }

    public int getNominalOpen() {
        return nominalOpen;
    }

    public int getNominalFlat() {
        return nominalFlat;
    }

    public int getPreClose() {
        return preClose;
    }

    /**
     * Builds a fresh LENGTH-byte array with the 24 fields in the constructor's order, advancing
     * index by 4 after each field except the last.
     */
    public byte[] toByteArray() {
        int index = 0;
        byte[] buffer = new byte[LENGTH];
        byte[] val = null;

        val = BigEndian.intToBytesLittleEndian(preClosePrice);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        val = BigEndian.intToBytesLittleEndian(openPrice);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        val = BigEndian.intToBytesLittleEndian(highPrice);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        val = BigEndian.intToBytesLittleEndian(lowPrice);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        // The cast keeps the low 32 bits, so a totalPosition above Integer.MAX_VALUE, such as
        // 3000000000, is written as the int -1294967296, which has the same four bytes.
        val = BigEndian.intToBytesLittleEndian((int) this.totalPosition);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;

        val = BigEndian.intToBytesLittleEndian(chiCangLiang);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;

        val = BigEndian.intToBytesLittleEndian(lastPrice);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        // As with totalPosition, these (int) casts keep the low 32 bits of the inherited fields to
        // fit the 4-byte slots the constructor reads.
        val = BigEndian.intToBytesLittleEndian((int) totalVolume);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        val = BigEndian.intToBytesLittleEndian(tradeCount);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        val = BigEndian.intToBytesLittleEndian((int) totalAmount);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;

        val = BigEndian.intToBytesLittleEndian(preSettlementPrice);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        val = BigEndian.intToBytesLittleEndian(settlementPrice);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        val = BigEndian.intToBytesLittleEndian(currentClose);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        val = BigEndian.intToBytesLittleEndian(hisHigh);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        val = BigEndian.intToBytesLittleEndian(hisLow);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        val = BigEndian.intToBytesLittleEndian(upperLim);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        val = BigEndian.intToBytesLittleEndian(lowerLim);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;

        val = BigEndian.intToBytesLittleEndian(status);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        val = BigEndian.intToBytesLittleEndian(preChiCangLiang);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        val = BigEndian.intToBytesLittleEndian(positionOpen);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        val = BigEndian.intToBytesLittleEndian(positionFlat);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        val = BigEndian.intToBytesLittleEndian(nominalOpen);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        val = BigEndian.intToBytesLittleEndian(nominalFlat);
        System.arraycopy(val, 0, buffer, index, 4);
        index += 4;
        val = BigEndian.intToBytesLittleEndian(preClose);
        System.arraycopy(val, 0, buffer, index, 4);

        return buffer;
    }

    /**
     * 返回委比：(买一量-卖一量)/(买一量+卖一量)
     */
    public float getWeibi() {
        // Treats totalVolume and totalAmount as the two sides: with 300 and 100 the result is (300
        // − 100) / 400 = 0.5. The difference is a float, so the division is floating point, and a
        // zero sum gives NaN or infinity instead of an exception.
        float sellBuyDifference = totalVolume - totalAmount; // 委买委卖差
        int sellBuyTotalCounts = (int) (totalVolume + totalAmount); // 卖量+买量
        return sellBuyDifference / sellBuyTotalCounts;
    }
}
