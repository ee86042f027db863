package com.wellebex.armo.sdk.common.event;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.armo.t2sdk.common.share.dataset.DatasetFactory;
import com.wellebex.armo.t2sdk.interfaces.share.dataset.IDataset;
import com.wellebex.armo.t2sdk.interfaces.share.event.IEvent;

import org.junit.Test;

public class CommonEventTest {

	@Test
	public void packedEventUnpacksWithAttributesAndDatasets() throws Exception {
		INetworkEvent out = EventFactory.getEvent();
		IEvent outTags = (IEvent) out;
		out.setFunctionId(819216);
		outTags.setStringAttributeValue("30", "客户=1");
		outTags.setStringArrayAttributeValue("9", new String[] { "a", "b" });
		outTags.setByteArrayAttributeValue("60", new byte[] { 0, '=', 9 });
		IDataset ds = DatasetFactory.getInstance().createDataset();
		ds.addColumn("entrust_no");
		ds.appendRow();
		ds.updateString("entrust_no", "1001");
		out.addDataset(ds);
		byte[] bytes = outTags.pack();

		INetworkEvent in = EventFactory.getEvent();
		IEvent inTags = (IEvent) in;
		inTags.unpack(bytes, 0);
		assertEquals(out.getEventId(), in.getEventId());
		assertEquals(819216, in.getFunctionId());
		assertEquals("客户=1", inTags.getStringAttributeValue("30"));
		assertArrayEquals(new String[] { "a", "b" }, inTags.getStringArrayAttributeValue("9"));
		assertArrayEquals(new byte[] { 0, '=', 9 }, inTags.getByteArrayAttributeValue("60"));
		assertEquals("1001", in.getIDatasets().getDataset(0).getString("entrust_no"));
	}

	@Test
	public void timestampsSurvivePackAndUnpack() throws Exception {
		IEvent out = (IEvent) EventFactory.getEvent();
		out.markTimestamp(true);
		out.addTimestamp(1000L, "sent");
		out.addTimestamp(2000L, "received");
		IEvent in = (IEvent) EventFactory.getEvent();
		in.unpack(out.pack(), 0);
		assertArrayEquals(out.getTimestamp(), in.getTimestamp());
	}

}
