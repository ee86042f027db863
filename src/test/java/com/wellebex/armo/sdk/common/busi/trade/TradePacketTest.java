/*
 * Checks the trade packet classes against their shared dataset. Setters on a request write into a
 * single row, and the packed bytes rebuild an equal reply. A result set is walked row by row, and
 * columns that were never added read as empty strings. The lot size is looked up from a CodeInfo's
 * code and type value. The addRow helper builds reply rows by hand, so no server is needed.
 */
package com.wellebex.armo.sdk.common.busi.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.sdk.common.busi.trade.query.TradeResultSet;
import com.wellebex.armo.sdk.common.busi.trade.stock.StockPositionQuery;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Request fields go into one row of the dataset; reply rows are read back by column name.
 */
public class TradePacketTest {

	/**
	 * Appends a new row, then reads the varargs as name/value pairs, so the argument count must be
	 * even.
	 */
	private static void addRow(BusinessPacket packet, String... nameValues) {
		packet.getDataset().appendRow();
		for (int i = 0; i < nameValues.length; i += 2) {
			packet.getDataset().addColumn(nameValues[i]);
			packet.getDataset().updateString(nameValues[i], nameValues[i + 1]);
		}
	}

	@Test
	public void requestFieldsShareOneRowAndSurviveThePackedForm() {
		StockPositionQuery request = new StockPositionQuery();
		request.setStockCode("600570");
		request.setStockAccount("A123");
		request.setExchangeType("1");
		// Setting the stock code a second time overwrites the value in the same row instead of
		// adding a row, so the row count stays 1 and the reply reads 600000.
		request.setStockCode("600000");
		assertEquals(1, request.getRowCount());

		// The reply is rebuilt from the packed bytes; beforeFirst then nextRow places it on the
		// single row before any getter reads it.
		StockPositionQuery reply = new StockPositionQuery(request.getData());
		reply.beforeFirst();
		assertTrue(reply.nextRow());
		assertEquals("600000", reply.getStockCode());
		assertEquals("A123", reply.getString("stock_account"));
		assertEquals(StockPositionQuery.FUNCTION_ID, reply.getFunctionId());
	}

	@Test
	public void replyRowsAreReadInOrderAndMissingFieldsAreEmpty() {
		TradeResultSet reply = new TradeResultSet();
		addRow(reply, "stock_code", "600570", "entrust_bs", "1");
		addRow(reply, "stock_code", "000001", "entrust_bs", "2");

		List<String> codes = new ArrayList<String>();
		for (reply.beforeFirst(); reply.nextRow(); ) {
			codes.add(reply.getStockCode() + "/" + reply.getEntrustBs());
		}
		assertEquals("[600570/1, 000001/2]", codes.toString());
		// Neither an entrust time nor an error number column was added, so these getters return an
		// empty string instead of throwing.
		assertEquals("", reply.getEntrustTime());
		assertEquals("", reply.getErrorNo());

		// setIndex(0) jumps back to the first row without another beforeFirst/nextRow pass.
		reply.setIndex(0);
		assertEquals("600570", reply.getString("stock_code"));
	}

	@Test
	public void handUnitFollowsMarketAndKind() {
		// Expected hand sizes are 100, 10 and 1; they depend on the type value as well as the
		// code.
		assertEquals(100, TradeUnit.getUnit(new CodeInfo("600570", 0x1101)));
		assertEquals(10, TradeUnit.getUnit(new CodeInfo("010107", 0x1103)));
		assertEquals(1, TradeUnit.getUnit(new CodeInfo("00700", 0x2100)));
	}
}
