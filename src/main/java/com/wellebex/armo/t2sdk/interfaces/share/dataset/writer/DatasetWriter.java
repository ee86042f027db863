/*
 * Builds a dataset from named values of int, double, long, string, bytes, string array or any
 * object; getDataset returns the resulting Dataset.
 */
package com.wellebex.armo.t2sdk.interfaces.share.dataset.writer;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.Dataset;

public interface DatasetWriter {
	public void putInt(String name, int value);

	public void putDouble(String name, double value);

	public void putString(String name, String value);
	
	public void putObject(String name, Object value);
	
	public void putLong(String name, long value);
	
	public Dataset getDataset();

	public void putBytes(String name, byte[] value);
	
	public void putStrings(String name, String[] value);

}
