package com.wellebex.armo.t2sdk.interfaces.share.dataset;

/**
 * The datasets of an event, in the order they were put.
 */
public interface IDatasets {

	int getDatasetCount();

	IDataset getDataset(int index);

	void putDataset(IDataset dataset);

	void clear();

}
