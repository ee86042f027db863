package com.wellebex.armo.t2sdk.interfaces.share.event;

import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;

/**
 * Packs datasets into the business data of an event and reads them back (see
 * EventPackerFactory).
 */
public interface EventPacker {

	void addDataset(IDataset dataset);

	byte[] toBytes();

	int getCount();

	Object getObject(int index);

}
