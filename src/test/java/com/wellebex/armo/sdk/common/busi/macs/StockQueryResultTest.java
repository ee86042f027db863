/*
 * Packs three hand-built rows into a security query reply, reads them back by column name through
 * the cursor, then deletes one row by index. A second test packs a stock query request and reads
 * it with the same reply class.
 */
package com.wellebex.armo.sdk.common.busi.macs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The security query's reply is read row by row by name; code types may come as hex or decimal
 * text, and filtering screens delete rows by index.
 */
public class StockQueryResultTest {

	private static void addRow(StockQueryResult packet, String code, String name, String codeType) {
		packet.getDataset().appendRow();
		// addColumn is called for every row, so building three rows relies on a repeated column
		// name being accepted once the column already exists.
		packet.getDataset().addColumn("stock_code");
		packet.getDataset().updateString("stock_code", code);
		packet.getDataset().addColumn("stock_name");
		packet.getDataset().updateString("stock_name", name);
		packet.getDataset().addColumn("code_type");
		packet.getDataset().updateString("code_type", codeType);
	}

	@Test
	public void replyRowsSurvivePackingAndCanBeFiltered() {
		StockQueryResult built = new StockQueryResult();
		addRow(built, "600570", "A", "0x1101");
		addRow(built, "00700", "B", "8448");
		addRow(built, "X", "C", "bad");

		StockQueryResult reply = new StockQueryResult(built.getData());
		assertEquals(3, reply.getRowCount());
		StringBuilder rows = new StringBuilder();
		for (reply.beforeFirst(); reply.nextRow(); ) {
			rows.append(reply.getStockCode()).append('/').append(reply.getCodeType()).append(' ');
		}
		// "0x1101" is read as hex, giving 4353, "8448" is read as decimal, and "bad", which is
		// neither, gives 0.
		assertEquals("600570/4353 00700/8448 X/0 ", rows.toString());

		// After deleteRow the cursor is reset with beforeFirst, so nextRow lands on the row that
		// used to be second.
		reply.deleteRow(0);
		reply.beforeFirst();
		assertTrue(reply.nextRow());
		assertEquals("00700", reply.getStockCode());
		assertEquals(2, reply.getRowCount());
	}

	@Test
	public void stockQueryRequestCarriesCodeAndTypeUnderItsOwnFunction() {
		MacsStockQuery request = new MacsStockQuery();
		request.setStockCode("600570");
		request.setStockType(256L);

		StockQueryResult packed = new StockQueryResult(request.getData());
		assertTrue(packed.nextRow());
		assertEquals("600570", packed.getStockCode());
		// The stock type comes back as the decimal text 256 under the stock_type column.
		assertEquals("256", packed.getString("stock_type"));
		assertEquals(MacsStockQuery.FUNCTION_ID, request.getFunctionId());
	}
}
