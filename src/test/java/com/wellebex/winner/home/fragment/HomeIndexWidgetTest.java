/*
 * Builds quote packets by hand and feeds them to a HomeIndexWidget to check its index strip; all
 * packets are little-endian. configReply is first passed to BusiConfig so prices of the index type
 * can be scaled and formatted. The widget lays out one item per configured index code, and start()
 * records the codes it requests. A combination snapshot answer posted to its handler fills the
 * first item's name and price, and a push record given to ReceiveAuto then updates that price.
 */
package com.wellebex.winner.home.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.BusiConfig;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.hsnet.maidanbao.R;
import com.wellebex.winner.application.TestWinnerApplication;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The home index strip: one item per "home_indexs" code, filled by the snapshot answer and by pushes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestWinnerApplication.class)
public class HomeIndexWidgetTest {
    /**
     * The code the widget must list first after start().
     */
    static final CodeInfo SH_INDEX = new CodeInfo("1A0001", 0x1100);

    /** Config reply: type 0x1100 has price unit 1000. */
    static byte[] configReply() {
        // The whole 200-byte array is returned, so every byte past the written fields stays zero.
        ByteBuffer b = ByteBuffer.allocate(200).order(ByteOrder.LITTLE_ENDIAN);
        b.position(16);
        b.putShort((short) 1).putShort((short) 0);
        b.putShort((short) 0x1100).putInt(5).put(new byte[20]).putShort((short) 1).putShort((short) 1).putInt(1);
        b.put(new byte[20]).putShort((short) 0x1100).putShort((short) 100).putShort((short) 2)
                .putShort((short) 1000).putShort((short) 0).put((byte) 0).put((byte) 0).putShort((short) 0)
                .putShort((short) 2).putShort((short) 570).putShort((short) 900);
        return b.array();
    }

    /** A combination answer (36862) holding one 1039 answer: name, last price, previous close. */
    static byte[] snapshotReply(String name, int last, int prevClose) {
        // The inner 1039 answer is built in q first, so its written length, q.position(), can be
        // put in front of it inside the combination packet c.
        ByteBuffer q = ByteBuffer.allocate(128).order(ByteOrder.LITTLE_ENDIAN);
        q.putShort((short) 1039).put((byte) 0).put((byte) 0).putInt(1);
        q.putShort((short) 0x1100).put("1A0001".getBytes());
        q.put((byte) 3).put((byte) 0).put(new byte[] { 1, 49, 2 });
        q.putShort((short) 0x1100).put("1A0001".getBytes());
        // The name is sent as a length byte followed by its bytes; name.length() counts chars,
        // which equals the byte count for ASCII names such as SZZS.
        q.put((byte) name.length()).put(name.getBytes()).putInt(last).putInt(prevClose);
        ByteBuffer c = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
        c.putShort((short) 36862).put(new byte[14]);
        c.putShort((short) 1).putShort((short) q.position()).put(q.array(), 0, q.position());
        // Only the c.position() bytes written are copied out, so the answer carries no trailing
        // zero padding.
        byte[] out = new byte[c.position()];
        System.arraycopy(c.array(), 0, out, 0, out.length);
        return out;
    }

    /** A push (101) of one index record: open, high, low, new price, volume, amount. */
    static byte[] push(int newPrice, float amount) {
        // The array is returned whole, so bytes past the record are zero.
        ByteBuffer b = ByteBuffer.allocate(6 + 8 + 24 + 80).order(ByteOrder.LITTLE_ENDIAN);
        b.putShort((short) 101).putShort((short) 0).putShort((short) 1);
        b.putShort((short) 0x1100).put("1A0001".getBytes()).put(new byte[24]);
        b.putInt(3200000).putInt(3310000).putInt(3190000).putInt(newPrice).putInt(1000).putFloat(amount);
        return b.array();
    }

    @Test
    public void showsTheConfiguredIndexesFromSnapshotAndPush() {
        // The BusiConfig object is discarded; only the effect of constructing it from the reply is
        // used, before the widget is built.
        new BusiConfig(configReply());
        HomeIndexWidget widget = new HomeIndexWidget(RuntimeEnvironment.getApplication());
        ViewGroup items = (ViewGroup) widget.findViewById(R.id.home_index_vf);
        assertEquals(widget.indexCodes.length, items.getChildCount());

        // start asks for the three indexes in view and subscribes them for pushes
        widget.start();
        assertEquals(3, widget.getCodeInfos().size());
        assertEquals(SH_INDEX, widget.getCodeInfos().get(0));

        ResponseMessage answer = PacketFactory.createResponse();
        answer.setFunctionId(36862);
        // Raw prices are in thousandths: 3250120 with price unit 1000 reads 3250.12, which the
        // assertion formats with the index's BusiConfig format.
        answer.setData(snapshotReply("SZZS", 3250120, 3200000));
        // Message what 0 carries the answer as obj; the handler runs it only when the main looper
        // is drained.
        widget.handler.sendMessage(Message.obtain(widget.handler, 0, answer));
        ShadowLooper.idleMainLooper();
        ViewGroup first = (ViewGroup) items.getChildAt(0);
        assertEquals("SZZS", text(first, R.id.TV_home_index_name));
        assertEquals(BusiConfig.getFormat(SH_INDEX).format(3250.12f), text(first, R.id.TV_home_index_price));

        // The push's new price 3300000 scales to 3300; open, high, low, volume and amount are
        // fixed inside push().
        widget.ReceiveAuto(new PushQuote(push(3300000, 12345678f)));
        ShadowLooper.idleMainLooper();
        assertEquals(BusiConfig.getFormat(SH_INDEX).format(3300f), text(first, R.id.TV_home_index_price));
        widget.stop();
    }

    private static String text(ViewGroup item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }
}
