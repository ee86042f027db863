/*
 * Builds a futures holder reply of three rows and loads it into a fresh UserSession. It then
 * checks how the accounts are grouped by exchange type and which account leads each group.
 */
package com.wellebex.winner.trade.futures;

import static org.junit.Assert.assertEquals;

import com.wellebex.armo.sdk.common.busi.trade.TradePacket;
import com.wellebex.armo.sdk.common.busi.trade.futures.FuturesHolderQuery;
import com.wellebex.winner.model.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The futures holder reply (1500) is loaded into the session the way TradeFuturesEntrustView does,
 * and an order takes the first account of its contract type: the main account of that type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FuturesHolderAccountTest {

	/**
	 * Each call appends a row, adds its three columns, then writes the values into that new row.
	 */
	private static void addRow(TradePacket packet, String type, String account, String mainFlag) {
		packet.getDataset().appendRow();
		String[] nameValues = {"exchange_type", type, "stock_account", account, "main_flag", mainFlag};
		for (int i = 0; i < nameValues.length; i += 2) {
			packet.getDataset().addColumn(nameValues[i]);
			packet.getDataset().updateString(nameValues[i], nameValues[i + 1]);
		}
	}

	@Test
	public void orderAccountIsTheMainAccountOfItsContractType() {
		TradePacket reply = new TradePacket(FuturesHolderQuery.FUNCTION_ID);
		addRow(reply, "F1", "100001", "0");
		addRow(reply, "F3", "300001", "0");
		// The F1 main account (main_flag 1) comes after a non-main F1 row, so its being first in
		// the group below must come from the flag, not from reply order.
		addRow(reply, "F1", "100002", "1");

		UserSession session = new UserSession();
		session.loadAccountsFromRecords(new FuturesHolderQuery(reply.getData()));

		assertEquals("100002", session.getAccountGroups().get("F1").getItems().get(0).getKey());
		assertEquals("300001", session.getAccountGroups().get("F3").getItems().get(0).getKey());
		// Both F1 accounts stay in the group; only their order changes, with the main one first.
		assertEquals(2, session.getAccountGroups().get("F1").getItems().size());
	}
}
