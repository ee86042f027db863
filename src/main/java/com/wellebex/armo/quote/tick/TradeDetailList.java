/*
 * Serializes a tick request body as a code-info block followed by a 4-byte count, always into a
 * fixed 12-byte buffer.
 */
package com.wellebex.armo.quote.tick;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.codec.BigEndian;

/**
 * 分笔请求：代码信息 + 个数
 *
 */
public class TradeDetailList implements ByteSerializable {
    @Override
    public int getLength() {
        return LENGTH;
    }

    @Override
    public byte[] toByteArray() {
        byte[] buff = new byte[LENGTH];

        int offset = 0;

        // codeInfo must be set, and its serialized length must be at most 8, or a copy runs past
        // the 12-byte buffer and throws; a shorter one leaves zero bytes at the end.
        System.arraycopy(this.codeInfo.toByteArray(), 0, buff, offset, this.codeInfo.getLength());
        offset += this.codeInfo.getLength();
        System.arraycopy(BigEndian.intToBytesLittleEndian(this.count), 0, buff, offset, 4);
        offset += 4;

        return buff;
    }

    @Override
    public void check() throws Exception {
    }

    public CodeInfo getCodeInfo() {
        return this.codeInfo;
    }

    public void setCodeInfo(CodeInfo info) {
        this.codeInfo = info;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    // 代码信息
    private CodeInfo codeInfo;

    // 个数
    private int count;

    public static final int LENGTH = 12;
}
