/*
 * Checks IDataset value access: conversion between column types, defaults for unconvertible values
 * and unknown fields in the starting mode, and DatasetException for the same cases after
 * setMode(0). Also checks that an unknown column type code is rejected.
 */
package com.wellebex.armo.t2sdk.common.share.dataset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetException;
import com.wellebex.armo.t2sdk.interfaces.share.exception.DatasetTypeException;

import org.junit.Test;

public class CommonDatasetTest {

	private static IDataset oneRow() {
		IDataset ds = DatasetFactory.getInstance().createDataset();
		ds.addColumn("price");
		ds.addColumn("volume", 'L');
		ds.appendRow();
		// "12.5x" cannot be parsed as a number, which drives the fallback and exception cases
		// below.
		ds.updateString("price", "12.5x");
		ds.updateLong("volume", 300L);
		return ds;
	}

	@Test
	public void valuesConvertAndBadOnesGiveTheDefaultOrThrowByMode() {
		IDataset ds = oneRow();
		assertEquals(300, ds.getInt("volume"));
		// Column indexes start at 1, so index 2 is volume and index 3 is past the last column.
		assertEquals("300", ds.getString(2));
		assertEquals(-1.0, ds.getDouble("price", -1.0), 0.0);
		assertEquals(7, ds.getInt("missing", 7));
		// Mode 0 switches the getters from returning defaults to throwing DatasetException.
		ds.setMode(0);
		try {
			ds.getDouble("price");
			fail("unconvertible value in exception mode");
		} catch (DatasetException expected) {
		}
		try {
			ds.getInt("missing");
			fail("unknown column in exception mode");
		} catch (DatasetException expected) {
		}
		try {
			ds.getString(3);
			fail("column index past the last column");
		} catch (DatasetException expected) {
		}
	}

	@Test(expected = DatasetTypeException.class)
	public void unknownColumnTypeIsRefused() {
		oneRow().modifyColumnType("price", 'X');
	}

}
