/*
 * Holds datasets reachable by index with a count and exposes a byte form through getBytes.
 */
package com.wellebex.armo.t2sdk.interfaces.share.message;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.Dataset;

/**
 * 以字节方式访问数据集中的数据
 * */
public interface PacketDataset {
	public byte[] getBytes();
	
	public Dataset getDatasetAt(int index);
	
	public int getCount();

	public void setDataset(Dataset dataset);
}
