/*
 * Serializes a message as a length-prefixed body, then a fixed header of flag, tick, type,
 * version, mode, status, item count and token, then one short per item. bodyLength and itemCount
 * are derived only by setBody and setItems, so they stay 0 unless those setters run.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MessageBody
		implements
		ByteSerializable
{
	private short bodyLength;
	private byte[] body;
	private short headerFlag;
	private int tick;
	private short type;
	private short version;
	private byte mode;
	private byte status;
	private short itemCount;
	private long token;
	private List<Short> items = new ArrayList<Short>();

	@Override
	public void check() throws Exception
	{
	}

	@Override
	public int getLength()
	{
		// The fixed part is 24 bytes (2+2+4+2+2+1+1+2+8), plus the body and 2 bytes per item; a
		// 10-byte body with 3 items gives 10+24+6 = 40.
		int len = bodyLength + 2 + 2 + 4 + 2 + 2 + 1 + 1 + 2 + 8;
		for (int i = 0; i < this.itemCount; i++){
			len += 2;
		}
		return len;
	}

	@Override
	public byte[] toByteArray()
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			bos.write(BigEndian.shortToBytes(this.bodyLength));

			if ((this.body != null) && (this.body.length > 0)) {
				bos.write(this.body);
			}
			bos.write(BigEndian.shortToBytes(this.headerFlag));
			// tick goes through the little-endian int writer, while the other multi-byte fields
			// use shortToBytes and longToBytes.
			bos.write(BigEndian.intToBytesLittleEndian(this.tick));
			bos.write(BigEndian.shortToBytes(this.type));
			bos.write(BigEndian.shortToBytes(this.version));
			bos.write(this.mode);
			bos.write(this.status);
			bos.write(BigEndian.shortToBytes(this.itemCount));
			bos.write(BigEndian.longToBytes(this.token));
			for (Short item : this.items)
				bos.write(BigEndian.shortToBytes(item.shortValue()));
		}
		catch (IOException e) {
			// An IOException is only printed, and the bytes written so far are still returned.
			e.printStackTrace();
		}
		return bos.toByteArray();
	}

	public void setBody(byte[] body) {
		// A null body is ignored and the previous body and length are kept; the short cast wraps
		// lengths above 32767.
		if (body != null) {
			this.body = body;
			this.bodyLength = ((short)body.length);
		}
	}

	public void setHeaderFlag(short headerFlag) {
		this.headerFlag = headerFlag;
	}

	public void setTick(int tick) {
		this.tick = tick;
	}

	public void setType(short type) {
		this.type = type;
	}

	public void setVersion(short version) {
		this.version = version;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public void setStatus(byte status) {
		this.status = status;
	}

	public void setToken(long token) {
		this.token = token;
	}

	public void setItems(List<Short> items) {
		if (items != null) {
			// The caller's list is stored, not copied, so later changes to it alter the written
			// items but not itemCount.
			this.items = items;
			this.itemCount = ((short)this.items.size());
		}
	}
}
