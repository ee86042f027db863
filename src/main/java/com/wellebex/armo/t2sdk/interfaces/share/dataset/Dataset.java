/*
 * Joins field lookup, cursor-based reading, writing and the type tags into one named table that
 * can be turned into a JSONObject. Two reserved names mark a default dataset and a parameter
 * dataset. The name and a row count can be set directly.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.reader.DatasetReader;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.writer.ExtendedAccessor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 数据集，可转化为json格式
 * */
public interface Dataset extends CharCodes, DatasetReader, ExtendedAccessor, Lookup {

	public static final String DEFAULT_DATASET_NAME = "PLATFORM_DEFAULT_DATASET_NAME";
	public static final String PARAMETER_DATASET_NAME = "PLATFORM_PARAMETER_DATASET_NAME";

	public String getName();

	public void setName(String name);

	public int getRowCount2();

	public void setRowCount(int rowCount);

	public JSONObject toJson() throws JSONException;

}
