/*
 * Ordered holder of datasets, each fetched by position or by name; getDatasetNameAt gives the name
 * at a position, and addDataset may fail with FormattedException.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset;

import com.wellebex.armo.t2sdk.interfaces.share.exception.FormattedException;

/**
 * 数据集的集合，可按序号或名称获取数据集
 * */
public interface DatasetContainer {

	public int getSize();

	public Dataset getDataset(int i);

	public Dataset getDataset(String name);

	public void addDataset(Dataset dataset) throws FormattedException;

	public String getDatasetNameAt(int i);

	public void clear();
	
}
