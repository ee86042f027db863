/*
 * Tests AutoPushManager, whose register and removeSubscriber calls run as tasks on a single static
 * executor. drain queues a latch task on that executor and waits for it, so every earlier task has
 * run before the test goes on. push feeds a fake push packet straight into the private static
 * pushCallback. Each Page counts its ReceiveAuto calls. Order matters: each subscription change is
 * drained before a push, and each push is drained before the counts are read.
 */
package com.wellebex.winner.tools.autopush;

import static org.junit.Assert.assertEquals;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.quote.PushQuote;
import com.wellebex.armo.sdk.common.packet.Packet;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Quote pushes reach the pages registered with AutoPushManager, and stop once a page is removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AutoPushManagerTest {

    /**
     * A page stub that counts deliveries. Both pages pass null codes and still receive pushes.
     */
    private static class Page implements AutoPushListener {
        final List<CodeInfo> codes;
        /**
         * volatile because ReceiveAuto can run on the worker thread while the test thread reads
         * the count.
         */
        volatile int pushes;

        Page(List<CodeInfo> codes) {
            this.codes = codes;
        }

        @Override
        public void ReceiveAuto(PushQuote quote) {
            pushes++;
        }

        @Override
        public List<CodeInfo> getCodeInfos() {
            return codes;
        }
    }

    /** Waits until the manager's single worker has run everything queued before this call. */
    private static void drain() throws InterruptedException {
        // The latch task sits behind everything already queued, so its countdown means the worker
        // has finished those tasks.
        final CountDownLatch done = new CountDownLatch(1);
        java.lang.reflect.Field f;
        try {
            f = AutoPushManager.class.getDeclaredField("executor");
            f.setAccessible(true);
            ((java.util.concurrent.Executor) f.get(null)).execute(done::countDown);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The await result is ignored, so a stuck worker shows up as wrong counts after five
        // seconds instead of a hang.
        done.await(5, TimeUnit.SECONDS);
    }

    private static void push() throws Exception {
        Packet message = (Packet) PacketFactory.createResponse();
        message.setFunctionId(PushQuote.TYPE_PUSH);
        message.setBytes("8", new byte[64]); // a push carrying no records
        // The private handler is called directly, standing in for a response from the network
        // layer.
        java.lang.reflect.Field f = AutoPushManager.class.getDeclaredField("pushCallback");
        f.setAccessible(true);
        ((ResponseHandler) f.get(null)).onResponse(message);
    }

    @Test
    public void pushesReachRegisteredPagesUntilTheyAreRemoved() throws Exception {
        Page a = new Page(null);
        Page b = new Page(null);
        AutoPushManager.register(a);
        AutoPushManager.register(b);
        AutoPushManager.register(a); // a second register of the same page changes nothing
        drain();
        push();
        drain();
        // One delivery each, although page a was registered twice.
        assertEquals(1, a.pushes);
        assertEquals(1, b.pushes);

        AutoPushManager.removeSubscriber(a);
        drain();
        push();
        drain();
        assertEquals(1, a.pushes);
        assertEquals(2, b.pushes);
        // b is removed too, so the static manager holds no test pages afterwards.
        AutoPushManager.removeSubscriber(b);
        drain();
    }
}
