/*
 * Holds a CodeInfo with buy and sell order counts and serializes them into a fixed 12-byte record
 * via ByteSerializable; check performs no validation.
 */
package com.wellebex.armo.quote.ticks;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.codec.BigEndian;

public class CodeStat implements ByteSerializable {
    public static final int SIZE = 12;
    private CodeInfo codeInfo;
    /**
     * 买方委托挂单笔数。
     */
    private short buyCount;
    /**
     * 卖方委托挂单笔数。
     */
    private short sellCount;

    public CodeStat() {
    }

    @Override
    public int getLength() {
        return SIZE;
    }

    @Override
    public byte[] toByteArray() {
        byte[] arrayOfByte = new byte[SIZE];

        int pos = 0;

        // Copies the code info's full encoded length, so it can take at most 8 bytes if both
        // counts are to fit in SIZE. A longer one makes arraycopy throw IndexOutOfBoundsException,
        // and a null one throws NullPointerException.
        System.arraycopy(this.codeInfo.toByteArray(), 0, arrayOfByte, pos, this.codeInfo.getLength());
        pos += codeInfo.getLength();
        // Each count is written as 2 bytes by BigEndian.shortToBytes, right after the code info.
        // With an 8-byte code info they fill bytes 8–9 and 10–11; a shorter code info leaves
        // trailing zeros.
        System.arraycopy(BigEndian.shortToBytes(this.buyCount), 0, arrayOfByte, pos, 2);
        pos += 2;
        System.arraycopy(BigEndian.shortToBytes(this.sellCount), 0, arrayOfByte, pos, 2);
        pos += 2;
        return arrayOfByte;
    }

    @Override
    public void check() throws Exception {
    }

    public CodeInfo getCodeInfo() {
        return codeInfo;
    }

    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }

    public int getSellCount() {
        return sellCount;
    }

    public void setSellCount(short sellCount) {
        this.sellCount = sellCount;
    }


    public int getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(short buyCount) {
        this.buyCount = buyCount;
    }
}
