/*
 * Builds one A/H pair record by hand and checks that the A code, the related H code and both last
 * prices read back, both raw and scaled.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AhStockQueryTest {

    /** One 84-byte A/H record; each side stores prev close then last price, scaled by 1000. */
    private static byte[] reply(int aPrev, int aLast, int hPrev, int hLast) {
        ByteBuffer b = ByteBuffer.allocate(16 + 4 + 84).order(ByteOrder.LITTLE_ENDIAN);
        b.position(16);
        b.putShort((short) 1).putShort((short) 0);
        // The code takes six bytes followed by 24 zero bytes, so each side has a 32-byte code
        // block ahead of its prices.
        b.putShort((short) 0x1101).put("600028".getBytes()).put(new byte[24]);
        b.putInt(aPrev).putInt(aLast);
        // The H code "00386\0" has a trailing NUL inside its six bytes, and getCode is expected to
        // return it without the NUL.
        b.putShort((short) 0x2100).put("00386\0".getBytes()).put(new byte[24]);
        // The final zero int brings the record to 32 + 8 + 32 + 12 = 84 bytes.
        b.putInt(hPrev).putInt(hLast).putInt(0);
        return b.array();
    }

    @Test
    public void recordGivesLastPricesOfBothSides() {
        AhStockQuery query = new AhStockQuery(reply(5000, 5200, 4000, 4160));
        query.setIndex(0);
        assertEquals("600028", query.getCodeInfo().getCode());
        assertEquals("00386", query.getRelatedCode().getCode());
        // getANewPrice returns the raw 5200, while getNewPrice and getHkNewPrice return the scaled
        // values 5.2 and 4.16.
        assertEquals(5200, query.getANewPrice());
        assertEquals(5.2f, query.getNewPrice(), 1e-4);
        assertEquals(4.16f, query.getHkNewPrice(), 1e-4);
    }
}
