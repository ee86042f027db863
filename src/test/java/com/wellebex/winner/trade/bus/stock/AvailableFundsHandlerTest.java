/*
 * Feeds AvailableFundsHandler fund replies (function 405) packed as network packets and checks
 * what its onAvailableFunds callback receives for a good reply and for a failed one.
 */
package com.wellebex.winner.trade.bus.stock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Message;

import com.wellebex.armo.sdk.common.busi.trade.BizMessage;
import com.wellebex.armo.sdk.common.packet.Packet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AvailableFundsHandlerTest {

	/**
	 * These hold the last values passed to onAvailableFunds and are overwritten on each dispatch.
	 */
	private double funds;
	private String error;

	private final AvailableFundsHandler handler = new AvailableFundsHandler() {
		@Override
		public void onRefresh() {
		}

		@Override
		public void onAvailableFunds(double availableFunds, String errorInfo) {
			funds = availableFunds;
			error = errorInfo;
		}
	};

	/**
	 * The reply is serialized into one packet and read back as the payload of another; a nonzero
	 * returnCode sets field 7 and puts the error text under -1.
	 */
	private void dispatch(String enableBalance, int returnCode) throws Exception {
		BizMessage reply = new BizMessage(405);
		reply.setParam("enable_balance", enableBalance);
		Packet out = new Packet();
		out.setResponseSource(reply);
		Packet in = new Packet();
		in.setPayload(out.serialize(), 0);
		if (returnCode != 0) {
			in.setInt("7", returnCode);
			in.setString2("-1", "counter down");
		}
		handler.handleMessage(Message.obtain(null, 0, in));
	}

	@Test
	public void fundReplyReportsEnableBalanceAndFailureReportsMinusOne() throws Exception {
		dispatch("2500.5", 0);
		assertEquals(2500.5, funds, 0.0);
		assertNull(error);
		// With a return code of -1 the 2500.5 balance is ignored, and -1 is reported along with
		// the error text.
		dispatch("2500.5", -1);
		assertEquals(-1.0, funds, 0.0);
		assertEquals("counter down", error);
	}
}
