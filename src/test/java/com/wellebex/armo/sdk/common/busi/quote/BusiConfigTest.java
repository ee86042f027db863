/*
 * Parses a hand-built configuration reply and checks the record value, the security detail, the
 * trading sessions and the number format for type 0x1101. The checks go both through the object
 * and through the static accessors.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.wellebex.armo.quote.CodeInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

import com.wellebex.armo.quote.initdata.SecuTypeTime;

import org.junit.Test;

public class BusiConfigTest {

    /** A config reply with one record holding one security type and three sessions. */
    static byte[] reply() {
        ByteBuffer b = ByteBuffer.allocate(200).order(ByteOrder.LITTLE_ENDIAN);
        b.position(16);
        b.putShort((short) 1).putShort((short) 0);
        // The record holds key 0x1100 with value 5, which getRecordValue is expected to return.
        b.putShort((short) 0x1100).putInt(5).put(new byte[20]).putShort((short) 1).putShort((short) 1).putInt(1);
        // The block for security type 0x1101 carries 1000 in the field read as status and ends
        // with an entry count of 3.
        b.put(new byte[20]).putShort((short) 0x1101).putShort((short) 100).putShort((short) 2)
                .putShort((short) 1000).putShort((short) 0).put((byte) 0).put((byte) 0).putShort((short) 0)
                .putShort((short) 3);
        // The three entries are (570, 690), (780, 900) and (3, 3): the first two become the two
        // sessions and the last supplies the 3 decimal digits.
        b.putShort((short) 570).putShort((short) 690).putShort((short) 780).putShort((short) 900)
                .putShort((short) 3).putShort((short) 3);
        return b.array();
    }

    @Test
    public void parsedConfigGivesDetailsSessionsAndFormats() {
        BusiConfig config = new BusiConfig(reply());
        // Construction makes this object the one getInstance returns, and the static
        // getDecimalDigits and getFormat calls below are expected to read this reply's data.
        assertSame(config, BusiConfig.getInstance());
        assertEquals(1000, BusiConfig.getInstance().getSecurityDetail(0x1101).status);
        assertEquals(5, config.getRecordValue((short) 0x1100));

        // the last entry carries the decimal digits and is not a session
        List<SecuTypeTime> sessions = config.getSecuTypeTimes(0x1101);
        assertEquals(2, sessions.size());
        assertEquals(780, sessions.get(1).getOpenTime());
        assertEquals(900, sessions.get(1).getCloseTime());

        CodeInfo code = new CodeInfo("600000", 0x1101);
        assertEquals(3, BusiConfig.getDecimalDigits(code));
        // Three decimal digits give a format that prints 1.5 as 1.500.
        assertEquals("1.500", BusiConfig.getFormat(code).format(1.5));
    }
}
