/*
 * Keeps a list of IDatasets that toBytes copies into DatasetPacker Tables and packs with
 * packTables, and that decode rebuilds from unpackTables through DatasetFactory. The list is the
 * only state and is replaced by decode only when the bytes parse completely, which
 * EventPackerFactory.parse uses to return null for bad input. The charset is passed to both
 * directions, so encode and decode must agree on it.
 */
package com.wellebex.armo.t2sdk.common.share.event.codec;

import com.wellebex.armo.t2sdk.common.share.dataset.DatasetFactory;
import com.wellebex.armo.t2sdk.core.common.packer.impl.DatasetPacker;
import com.wellebex.armo.t2sdk.core.common.packer.impl.DatasetPacker.Table;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.event.EventPacker;

import java.util.ArrayList;
import java.util.List;

/**
 * Encodes IDatasets in the layout of DatasetPacker (the business data of events and packets)
 * and decodes them back.
 */
public class DatasetCodec implements EventPacker {

	private final String charset;

	private final List<IDataset> datasets = new ArrayList<IDataset>();

	public DatasetCodec(String charset) {
		this.charset = charset;
	}

	@Override
	public void addDataset(IDataset dataset) {
		datasets.add(dataset);
	}

	@Override
	public int getCount() {
		return datasets.size();
	}

	@Override
	public IDataset getObject(int index) {
		return datasets.get(index);
	}

	@Override
	public byte[] toBytes() {
		List<Table> tables = new ArrayList<Table>();
		for (IDataset ds : datasets) {
			Table t = new Table();
			t.name = ds.getDatasetName();
			int fields = ds.getColumnCount();
			t.fieldNames = new String[fields];
			t.types = new char[fields];
			// Columns are 1-based in IDataset, so column c goes to array slot c-1; a 2-column,
			// 3-row dataset yields 2 names, 2 types and 3 rows of 2 values.
			for (int c = 1; c <= fields; c++) {
				t.fieldNames[c - 1] = ds.getColumnName(c);
				t.types[c - 1] = ds.getColumnType(c);
			}
			// locateLine moves the dataset cursor, so the caller's position is saved here and
			// restored after reading the rows.
			int current = ds.getIndex();
			for (int r = 1; r <= ds.getRowCount(); r++) {
				ds.locateLine(r);
				Object[] row = new Object[fields];
				for (int c = 1; c <= fields; c++) {
					row[c - 1] = ds.getValue(c);
				}
				t.rows.add(row);
			}
			// A negative index is restored with beforeFirst; a non-negative index is restored only
			// if the dataset has rows.
			if (current < 0) {
				ds.beforeFirst();
			} else if (ds.getRowCount() > 0) {
				ds.setIndex(current);
			}
			tables.add(t);
		}
		return DatasetPacker.packTables(tables, charset);
	}

	/** Replaces the held datasets by those in data; false when data is not a complete encoding. */
	public boolean decode(byte[] data) {
		List<Table> tables = DatasetPacker.unpackTables(data, charset);
		if (tables == null) {
			return false;
		}
		// The old datasets are cleared only after parsing succeeds, so a failed decode leaves them
		// in place.
		datasets.clear();
		for (Table t : tables) {
			IDataset ds = DatasetFactory.getInstance().createDataset();
			ds.setDatasetName(t.name);
			for (int c = 0; c < t.fieldNames.length; c++) {
				ds.addColumn(t.fieldNames[c], t.types[c]);
			}
			for (Object[] row : t.rows) {
				ds.appendRow();
				for (int c = 0; c < row.length; c++) {
					// Table columns are 0-based and dataset columns 1-based, so packed value c
					// fills column c+1 of the row appendRow just added.
					ds.updateValue(c + 1, row[c]);
				}
			}
			// Each rebuilt dataset is handed out with its cursor before the first row.
			ds.beforeFirst();
			datasets.add(ds);
		}
		return true;
	}

}
