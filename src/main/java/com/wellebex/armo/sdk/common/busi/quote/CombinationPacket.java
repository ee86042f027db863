/*
 * Bundles several quote requests into one outgoing packet and unpacks a combined reply into
 * separately readable items. With the no-arg constructor, addPacket collects each message's
 * request into an AskData and toBytes serializes it. With the byte constructor, parse checks the
 * leading key against PACKET_TYPE and wraps the buffer in a CompAnsData, which getCount and
 * getPacket read.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.AskData;
import com.wellebex.armo.quote.CompAnsData;
import com.wellebex.armo.sdk.common.busi.BytesResponse;
import com.wellebex.armo.t2sdk.codec.BigEndian;

/**
 * 组合包，用于传输多个基本包以查询内容
 */
public class CombinationPacket extends BytesResponse {
	
	protected final static int MAIN_TYPE = 109;
	
	public final static int PACKET_TYPE = 36862;

	protected AskData builder;
	
	protected CompAnsData combined;
	
	public CombinationPacket() {
		super(MAIN_TYPE, PACKET_TYPE);
		builder = new AskData();
	}
	
	/**
	 * builder is never created here, so addPacket does nothing and toBytes returns null for a
	 * parsed packet.
	 */
	public CombinationPacket(byte[] buff) {
		super(buff);
		setFunctionId(PACKET_TYPE);
		parse(buff);
	}
	
	@Override
	public final byte[] toBytes() {
		byte[] content = null;
		try {
			content = builder.serialize();
		}
		catch (Exception ex) {
		}
		return content;
	}

	@Override
	public boolean parse(byte[] buff) {
		boolean valid = false;
		
		try {
			// A buffer whose leading key differs leaves combined null and returns false without
			// setting error info.
			int packetKey = BigEndian.readUnsignedShortLittleEndian(buff, 0);
			if (packetKey == PACKET_TYPE) {
				combined = new CompAnsData(buff); // 解析数据包内容
				valid = true;
			}
		}
		catch (Exception e) {
			setErrorInfo("组合包解包失败！");
			
			e.printStackTrace();
		}
		
		return valid;
	}
	
	public void addPacket(QuoteMessage packet) {
		if ((packet != null) && (builder != null)) {
			builder.addItem(packet.getRequest());
		}
	}
	
	public int getCount() {
		// Zero until a successful parse, since combined is set nowhere else.
		return (combined == null) ? 0 : combined.getCount();
	}
	
	public byte[] getPacket(int index) {
		byte[] packet = null;
		
		try {
			packet = combined.getItem(index);
		} 
		catch (Exception e) {
		}
		
		return packet;
	}
	
	public Object getCombined() {
		return combined;
	}
	
}
