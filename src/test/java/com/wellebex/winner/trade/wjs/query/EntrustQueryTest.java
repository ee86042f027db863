/*
 * Builds a function-401 reply packet by hand and runs it through EntrustQuery.buildItems. Checks
 * that column 7 of each resulting row carries the status name rather than the raw status code.
 */
package com.wellebex.winner.trade.wjs.query;

import static org.junit.Assert.assertEquals;

import com.wellebex.armo.sdk.common.busi.BusiPacket;
import com.wellebex.armo.sdk.common.packet.PacketFactory;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.winner.trade.views.listview.TitleListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The WJS today's-order list names each row's order status from the 401 reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EntrustQueryTest {

	@Test
	public void todaysOrdersShowTheStatusName() {
		BusiPacket reply = new BusiPacket(103, 401);
		// These names must match the columns the builder reads. Their order also decides which
		// value in each row array lands in which column.
		String[] columns = { "entrust_bs", "stock_name", "stock_code", "entrust_price", "entrust_time",
				"entrust_amount", "business_amount", "entrust_status" };
		String[][] rows = { { "0", "A", "600000", "10.5", "93000", "100", "100", "8" },
				{ "0", "B", "000001", "9.8", "93500", "200", "0", "6" } };
		for (String column : columns) {
			reply.getDataset().addColumn(column);
		}
		for (String[] row : rows) {
			// Each updateString writes into the row just appended, so rows are appended and filled
			// one at a time.
			reply.getDataset().appendRow();
			for (int i = 0; i < columns.length; i++) {
				reply.getDataset().updateString(columns[i], row[i]);
			}
		}
		ResponseMessage msg = PacketFactory.createResponse();
		msg.setFunctionId(401);
		// The packet's raw bytes become the message body, and the builder parses them back into a
		// dataset.
		msg.setData(reply.getData());

		List<TitleListItem> items = new EntrustQuery().buildItems(msg);

		assertEquals(2, items.size());
		// Status 8 turns into "已成" and status 6 into "已撤". The second name is the same one
		// DisplayNameUtilsTest expects for code 6.
		assertEquals("已成", items.get(0).getColumn7().getTitle());
		assertEquals("已撤", items.get(1).getColumn7().getTitle());
	}
}
