/*
 * Pairs a CodeInfo with a sequence number and serializes them into a fixed 16-byte record through
 * ByteSerializable, whose getLength reports that size and whose check performs no validation.
 */
package com.wellebex.armo.quote.snapshot;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.codec.BigEndian;

/**
 * 股票对应序号.
 */
public class CodeSequence implements ByteSerializable {
    public static final int SIZE = 16;

    private CodeInfo codeInfo;
    /**
     * 序号.
     */
    private long seq;

    public CodeSequence() {
    }

    public CodeSequence(CodeInfo codeInfo, int seq) {
        this.codeInfo = codeInfo;
        this.seq = seq;
    }

    public CodeInfo getCodeInfo() {
        return codeInfo;
    }

    public void setCodeInfo(CodeInfo codeInfo) {
        this.codeInfo = codeInfo;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    @Override
    public int getLength() {
        return SIZE;
    }

    @Override
    public void check() throws Exception {

    }

    @Override
    public byte[] toByteArray() {
        // Layout: bytes 0–7 take the first eight bytes of codeInfo's encoding, bytes 8–11 take the
        // first four bytes of BigEndian.longToBytes(seq), and bytes 12–15 stay zero. A null
        // codeInfo throws NullPointerException.
        byte[] arrayOfByte = new byte[SIZE];

        int pos = 0;
        System.arraycopy(codeInfo.toByteArray(), 0, arrayOfByte, pos, 8);
        System.arraycopy(BigEndian.longToBytes(seq), 0, arrayOfByte, pos + 8, 4);

        return arrayOfByte;
    }
}
