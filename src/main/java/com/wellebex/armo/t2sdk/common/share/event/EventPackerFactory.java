package com.wellebex.armo.t2sdk.common.share.event;

import com.wellebex.armo.t2sdk.common.share.event.codec.DatasetCodec;
import com.wellebex.armo.t2sdk.interfaces.share.event.EventPacker;

/**
 * Makes the packer of event business data (the DatasetCodec layout).
 */
public class EventPackerFactory {

	private EventPackerFactory() {
	}

	/** An empty packer; version 2 is the dataset layout, the only one there is. */
	public static EventPacker create(int version, String charset) {
		return new DatasetCodec(charset);
	}

	/** The packer holding the datasets of buf, null when buf does not hold any. */
	public static EventPacker parse(byte[] buf, String charset) {
		DatasetCodec codec = new DatasetCodec(charset);
		return codec.decode(buf) ? codec : null;
	}

}
