/*
 * Checks that TickDetailAdapter turns a tick's minute index into a minute of day at UTC+8, using
 * the trading times and zone parsed by BusiConfig from a hand-built little-endian config reply.
 */
package com.wellebex.winner.quote.tick;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.winner.model.Stock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TickDetailAdapterTest {

    /** Config reply: type 0x1101 trades 09:30-11:30 and 13:00-15:00 in zone UTC+5:30, one hour of daylight saving. */
    private static byte[] configReply() {
        // Little-endian and 200 bytes long; any byte not written stays zero, and position(16)
        // leaves the first 16 bytes unwritten.
        ByteBuffer b = ByteBuffer.allocate(200).order(ByteOrder.LITTLE_ENDIAN);
        b.position(16);
        b.putShort((short) 1).putShort((short) 0);
        b.putShort((short) 0x1100).putInt(5).put(new byte[20]).putShort((short) 1).putShort((short) 1).putInt(1);
        b.put(new byte[20]).putShort((short) 0x1101).putShort((short) 100).putShort((short) 2)
                .putShort((short) 1000).putShort((short) 0).put((byte) 0).put((byte) 0).putShort((short) 0)
                .putShort((short) 6);
        short[] times = {570, 690, 780, 900, -1, -1, -1, -1, 530, 1, 3, 3};
        for (short t : times) {
            b.putShort(t);
        }
        return b.array();
    }

    @Test
    public void tickIndexIsShownInBeijingTimeOfTheMarketsZone() {
        // The BusiConfig object is not kept; the adapter below must find the parsed config without
        // being handed it.
        new BusiConfig(configReply());
        TickDetailAdapter adapter = new TickDetailAdapter(RuntimeEnvironment.getApplication());
        // The stock uses type 0x1101, the type the reply describes, so its sessions and zone
        // apply. Worked: 09:30 is minute 570, and moving from UTC+6:30 to UTC+8 adds 90 minutes,
        // giving 660 (11:00). Likewise 13:01 is minute 781, plus 90 gives 871 (14:31).
        adapter.setStock(new Stock(new CodeInfo("500001", 0x1101)));
        // 09:30 at UTC+5:30 with daylight saving (UTC+6:30) is 11:00 at UTC+8
        assertEquals(660, adapter.indexToMinute(1));
        // first minute of the afternoon session: 13:01 there, 14:31 here
        assertEquals(871, adapter.indexToMinute(122));
    }
}
