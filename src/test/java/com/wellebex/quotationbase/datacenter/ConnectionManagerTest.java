/*
 * Checks that ConnectionManager, built on the test application, hands out a quote session for the
 * free level and a US market, and returns that same session for a US board market. The session's
 * first server must be loopback port 1239.
 */
package com.wellebex.quotationbase.datacenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.wellebex.message.interfaces.IH5Session;
import com.wellebex.message.net.ServerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConnectionManagerTest {
	@Test
	public void quoteSessionOpensOnTheConfiguredLocalServer() {
		ConnectionManager manager = ConnectionManager.getInstance(RuntimeEnvironment.getApplication());
		// US stocks and the US boards are served by the session of www/quote_servers.json.
		IH5Session session = manager.getSession("free", "XNAS");
		assertNotNull(session);
		// Equal sessions for XNAS and XBUS show that both market codes resolve to one configured
		// session rather than two.
		assertEquals(session, manager.getSession("free", "XBUS"));
		ServerInfo server = session.getInfo().getItem(0);
		assertEquals("127.0.0.1", server.getName());
		assertEquals(1239, server.getPort());
	}
}
