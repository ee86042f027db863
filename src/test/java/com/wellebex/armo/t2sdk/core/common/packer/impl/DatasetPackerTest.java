/*
 * Round-trips datasets through the binary DatasetPacker layout. sample() builds a named dataset
 * with one column per type code and two rows, where the second row fills only the first column.
 * The tests check that unpack restores names, types, values and empty cells. They check that
 * DatasetCodec reads and writes the same layout, so bytes pass between the two classes in both
 * directions. They also check that truncated, padded, malformed or null input makes unpack return
 * false.
 */
package com.wellebex.armo.t2sdk.core.common.packer.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.wellebex.armo.t2sdk.common.share.event.codec.DatasetCodec;
import com.wellebex.armo.t2sdk.dataset.DataSetFactory;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.Dataset;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;

import java.util.Arrays;

import org.junit.Test;

public class DatasetPackerTest {

	private static Dataset sample() {
		Dataset ds = DataSetFactory.getInstance().createDataSet(new com.wellebex.armo.t2sdk.dataset.Variant());
		ds.setName("orders");
		// Each setFlag adds a typed column; columns are numbered from 1 in this order, so
		// setObject(2, ...) fills amount.
		ds.setFlag("no", 'I');
		ds.setFlag("amount", 'L');
		ds.setFlag("price", 'D');
		ds.setFlag("name", 'S');
		ds.setFlag("raw", 'R');
		ds.setFlag("tags", 'A');
		ds.appendRow();
		ds.setObject(1, 7);
		// 1L << 40 is 1099511627776, beyond the int range, so the long column must keep the full
		// value.
		ds.setObject(2, 1L << 40);
		ds.setObject(3, 10.25);
		// Non-ASCII text exercises the charset given to the packer, GBK in one test and UTF-8 in
		// the others.
		ds.setObject(4, "浦发银行");
		ds.setObject(5, new byte[] { 1, 2, 3 });
		// The null element inside the array must come back as null.
		ds.setObject(6, new String[] { "a", null });
		ds.appendRow();
		// The second row sets only no, and as the string "12"; its other cells stay empty, and
		// getInt later reads 12.
		ds.setObject(1, "12");
		return ds;
	}

	@Test
	public void packedDatasetsComeBackWithTypesValuesAndEmptyCells() {
		DatasetPacker packer = new DatasetPacker("GBK");
		packer.addDataset(sample());
		byte[] bytes = packer.pack();

		DatasetPacker reader = new DatasetPacker("GBK");
		assertEquals(true, reader.unpack(bytes));
		Dataset ds = reader.getDataset(0);
		assertEquals("orders", ds.getName());
		assertEquals(2, ds.countRows());
		// getCharAt(2) gives the type code of column 2, which came back as L.
		assertEquals('L', ds.getCharAt(2));
		ds.deleteRow(1);
		assertEquals(7, ds.getInt("no"));
		assertEquals(1L << 40, ds.getLong("amount"));
		assertEquals(10.25, ds.getDouble("price"), 0.0);
		assertEquals("浦发银行", ds.getStringValue("name"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, ds.getBytes("raw"));
		assertEquals(Arrays.asList("a", null), Arrays.asList(ds.getStrings("tags")));
		ds.deleteRow(2);
		assertEquals(12, ds.getInt("no"));
		assertNull(ds.getObject("name"));
	}

	@Test
	public void codecOfIDatasetsReadsTheSameLayout() {
		DatasetPacker packer = new DatasetPacker("UTF-8");
		packer.addDataset(sample());
		DatasetCodec codec = new DatasetCodec("UTF-8");
		assertEquals(true, codec.decode(packer.pack()));
		IDataset ds = codec.getObject(0);
		assertEquals(2, ds.getRowCount());
		assertEquals("浦发银行", ds.getString("name"));
		ds.next();
		ds.next();
		assertEquals(12, ds.getInt("no"));

		// Re-encoding the IDataset with DatasetCodec and reading it with DatasetPacker shows the
		// layout is shared in both directions.
		DatasetCodec back = new DatasetCodec("UTF-8");
		back.addDataset(ds);
		DatasetPacker again = new DatasetPacker("UTF-8");
		assertEquals(true, again.unpack(back.toBytes()));
		assertEquals(1L << 40, again.getDataset(0).getLongOrDefault("amount", 0L));
	}

	@Test
	public void brokenBytesAreRefused() {
		DatasetPacker packer = new DatasetPacker("UTF-8");
		packer.addDataset(sample());
		byte[] bytes = packer.pack();
		DatasetPacker reader = new DatasetPacker("UTF-8");
		// Cut by one byte, padded by one byte, a four-byte fragment, and null each give false
		// rather than an exception.
		assertFalse(reader.unpack(Arrays.copyOf(bytes, bytes.length - 1)));
		byte[] extra = Arrays.copyOf(bytes, bytes.length + 1);
		assertFalse(reader.unpack(extra));
		assertFalse(reader.unpack(new byte[] { 0x7F, 0, 0, 0 }));
		assertFalse(reader.unpack(null));
	}

}
