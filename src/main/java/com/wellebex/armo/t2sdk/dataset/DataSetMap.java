package com.wellebex.armo.t2sdk.dataset;

import com.wellebex.armo.t2sdk.interfaces.share.exception.FormattedException;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.Dataset;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.DatasetContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 响应数据包的容器类，实现了DatasetContainer接口
 */
public class DataSetMap implements DatasetContainer {
	/**
	 * 将DatasetContainer中保存的数据集的名称和其对象关联起来
	 */
	private Map<String, Dataset> dataSets = new HashMap<String, Dataset>();
	/**
	 * 用于保存数据集名称的列表，以保持它们插入时的顺序。
	 */
	private List<String> names = new ArrayList<String>(); //used for preserving the order of inserted entries

	/**
	 * Rerturns the size of the map.
	 * 
	 * @return
	 */
	@Override
	public int getSize() {
		// Counts names, including the null entry of an unnamed dataset.
		return names.size();
	}

	/**
	 * Returns the dataset at the given position.
	 * 
	 * @param key
	 * @return null if the position is out of range; otherwise, returns the dataset at the given position.
	 */
	@Override
	public Dataset getDataset(int key) {
		Dataset dataset = null;

		// key is a 0-based position in insertion order, with an unnamed dataset always at 0.
		if (key < 0 || key >= names.size())
			return null;
		String name = names.get(key);
		dataset = dataSets.get(name);

		return dataset;
	}

	/**
	 * Returns the dataset with the given name.
	 * 
	 * @param name
	 * @return null if there is no such a name; otherwise, returns the dataset related to the given name.
	 */
	@Override
	public Dataset getDataset(String name) {
		return dataSets.get(name);
	}

	/**
	 * Adds a dataset; only one dataset without a name is allowed.  
	 * @param dataset
	 */
	@Override
	public void addDataset(Dataset dataset) {
		if (dataset == null) {
			throw new FormattedException("2", "input dataset is null");
		}

		String name = dataset.getName();
		if (name == null) { //only one default dataset is allowed		
			// An unnamed dataset can only sit at position 0, so checking that slot is enough to
			// find a duplicate.
			if (getSize() > 0 && getDataset(0).getName() == null) {
				throw new FormattedException("8", "duplicate default dataset");
			}
			names.add(0, null); //guarantee that default dataset comes first
			// HashMap accepts null as a key, so the unnamed dataset is stored under null.
			dataSets.put(null, dataset);
		} else {
			// Re-adding a known name replaces the dataset but keeps its first position in names.
			int index = names.indexOf(name);

			if (index == -1) {
				names.add(name);
			}
			dataset.setName(name);
			dataSets.put(name, dataset); //set or reset	
		}
	}

	/**
	 * Returns the dataset name at the given index.
	 * 
	 * @param index the name index.
	 */
	@Override
	public String getDatasetNameAt(int index) {
		return (index >= 0 && index < names.size()) ? names.get(index) : null;
	}

	@Override
	public void clear() {
		dataSets.clear();
		names.clear();
	}
}
