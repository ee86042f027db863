package com.wellebex.winner.quote.hk;

import static org.junit.Assert.assertEquals;

import com.wellebex.armo.sdk.common.busi.quote.AhStockQuery;
import com.wellebex.winner.model.Stock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AhPremiumTest {

    /** One 84-byte A/H record: prices stored as prev close then last price, scaled by 1000. */
    private static byte[] reply(int aPrev, int aLast, int hPrev, int hLast) {
        ByteBuffer b = ByteBuffer.allocate(16 + 4 + 84).order(ByteOrder.LITTLE_ENDIAN);
        b.position(16);
        b.putShort((short) 1).putShort((short) 0);
        b.putShort((short) 0x1101).put("600028".getBytes()).put(new byte[24]);
        b.putInt(aPrev).putInt(aLast);
        b.putShort((short) 0x2100).put("00386\0".getBytes()).put(new byte[24]);
        b.putInt(hPrev).putInt(hLast).putInt(0);
        return b.array();
    }

    @Test
    public void replyPricesGivePremiumOfHOverA() {
        AhStockQuery query = new AhStockQuery(reply(5000, 5200, 4000, 4160));
        query.setIndex(0);
        assertEquals("600028", query.getCodeInfo().getCode());
        assertEquals(5.2f, query.getNewPrice(), 1e-4);
        assertEquals(4.16f, query.getHkNewPrice(), 1e-4);

        Stock a = new Stock();
        a.setCodeInfo(query.getCodeInfo());
        a.setNewPrice(query.getNewPrice());
        Stock h = new Stock();
        h.setCodeInfo(query.getRelatedCode());
        h.setNewPrice(query.getHkNewPrice());
        AHActivity.exchangeRate = 1.25;
        // 4.16 * 1.25 / 5.2 = 1
        assertEquals("1", new AhPairItem(a, h).getYijia());
    }
}
