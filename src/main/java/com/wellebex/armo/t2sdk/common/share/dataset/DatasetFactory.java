package com.wellebex.armo.t2sdk.common.share.dataset;

import com.wellebex.armo.t2sdk.dataset.Variant;

/**
 * Makes empty CommonDatasets with the default values of a new Variant.
 */
public class DatasetFactory {

	private static final DatasetFactory INSTANCE = new DatasetFactory();

	public static DatasetFactory getInstance() {
		return INSTANCE;
	}

	public CommonDataset createDataset() {
		return new CommonDataset(new Variant());
	}

}
