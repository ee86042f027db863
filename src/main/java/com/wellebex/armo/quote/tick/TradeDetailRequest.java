/*
 * Serializes a tick-data request into a fixed 16-byte buffer: market, type, mode and count as
 * 2-byte fields via shortToBytes, then 8 bytes of code info. Fields left unset are written as -1,
 * and codeInfo must be set before toByteArray is called.
 */
package com.wellebex.armo.quote.tick;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.codec.BigEndian;

/**
 * 分笔成交请求
 *
 */
public class TradeDetailRequest implements ByteSerializable {
    @Override
    public byte[] toByteArray() {

        // Sized by LENGTH, which is four 2-byte fields plus 8 code-info bytes.
        byte[] buff = new byte[LENGTH];

        int offset = 0;

        // 市场
        System.arraycopy(BigEndian.shortToBytes(this.market),
                0, buff, offset, 2);
        offset += 2;
        //类型
        System.arraycopy(BigEndian.shortToBytes(this.type),
                0, buff, offset, 2);
        offset += 2;
        // 模式
        System.arraycopy(BigEndian.shortToBytes(this.mode),
                0, buff, offset, 2);
        offset += 2;
        // 个数
        System.arraycopy(BigEndian.shortToBytes(this.count),
                0, buff, offset, 2);
        offset += 2;
        // 代码信息
        System.arraycopy(this.codeInfo.toByteArray(),
                0, buff, offset, 8);
        offset += 8;

        return buff;
    }

    @Override
    public int getLength() {
        return LENGTH;
    }

    @Override
    public void check() throws Exception {
    }

    public short getCount() {
        return count;
    }

    public void setCount(short count) {
        this.count = count;
    }

    public void setMarket(short market) {
        this.market = market;
    }

    public void setType(short type) {
        this.type = type;
    }

    public void setMode(short mode) {
        this.mode = mode;
    }

    public void setCodeInfo(CodeInfo info) {
        this.codeInfo = info;
    }

    public CodeInfo getCodeInfo() {
        return this.codeInfo;
    }

    private CodeInfo codeInfo;
    private short market = -1;
    private short type = -1;
    private short mode = -1;
    private short count = -1;


    // 封包大小
    public static final int LENGTH = 16;
}
