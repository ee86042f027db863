/*
 * Checks that removing a middle field from a Dataset keeps the remaining columns and values
 * reachable, and that setFlag rejects an unknown type code.
 */
package com.wellebex.armo.t2sdk.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.Dataset;
import com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetTypeException;

import org.junit.Test;

public class DataSetTest {

	@Test
	public void removedFieldLeavesTheOtherColumnsReadable() {
		Dataset ds = DataSetFactory.getInstance().createDataSet(new Variant());
		ds.setFlag("a", 'S');
		ds.setFlag("b", 'I');
		ds.setFlag("c", 'S');
		ds.appendRow();
		ds.setObject("a", "x");
		ds.setObject("b", 5);
		ds.setObject("c", "z");
		assertTrue(ds.isChanged());
		ds.removeField("b");
		assertEquals(2, ds.getFieldCount());
		// After b is removed, c moves from index 3 to index 2 (indexes start at 1) and still reads
		// z.
		assertEquals(2, ds.indexOf("c"));
		assertEquals("z", ds.getStringValue("c"));
		assertEquals(false, ds.isNullAt(1));
	}

	@Test(expected = DatasetTypeException.class)
	public void unknownFieldTypeIsRefused() {
		DataSetFactory.getInstance().createDefaultDataSet().setFlag("a", 'X');
	}

}
