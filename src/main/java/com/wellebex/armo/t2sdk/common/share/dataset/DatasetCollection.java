/*
 * Holds datasets in insertion order in an ArrayList and exposes them by 0-based position for
 * IDatasets.
 */
package com.wellebex.armo.t2sdk.common.share.dataset;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDatasets;

import java.util.ArrayList;
import java.util.List;

public class DatasetCollection implements IDatasets {

	private final List<IDataset> datasets = new ArrayList<IDataset>();

	@Override
	public int getDatasetCount() {
		return datasets.size();
	}

	@Override
	public IDataset getDataset(int index) {
		// The index is 0-based; an index out of range throws IndexOutOfBoundsException.
		return datasets.get(index);
	}

	@Override
	public void putDataset(IDataset dataset) {
		// Null and duplicate datasets are kept as given.
		datasets.add(dataset);
	}

	@Override
	public void clear() {
		datasets.clear();
	}

}
