package com.wellebex.armo.sdk.common.busi.quote.dividend;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.codec.LittleEndian;

import java.util.ArrayList;
import java.util.List;

/**
 * The ex-dividend events of one code, oldest first: an 8-byte code, a 2-byte event count, 2
 * reserved bytes, then the events.
 */
public class DividendBlock {

    public CodeInfo codeInfo;

    public List<DividendEvent> events;

    private int size;

    public DividendBlock(byte[] bs, int off) throws Exception {
        codeInfo = new CodeInfo(bs, off);
        int count = LittleEndian.readShort(bs, off + 8);
        if (count < 0 || count > (bs.length - off - 12) / DividendEvent.SIZE) {
            throw new IllegalArgumentException("invalid event count: " + count);
        }
        events = new ArrayList<DividendEvent>(count);
        for (int i = 0; i < count; i++) {
            events.add(new DividendEvent(bs, off + 12 + i * DividendEvent.SIZE));
        }
        size = 12 + count * DividendEvent.SIZE;
    }

    public int getSize() {
        return size;
    }
}
