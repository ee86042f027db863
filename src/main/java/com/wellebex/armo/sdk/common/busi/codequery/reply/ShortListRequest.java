/*
 * Serializes a type, a count and a list of shorts into 4 + 2n bytes, with each field written as 2
 * bytes by BigEndian.shortToBytes; three values give 10 bytes. The type is 0 until setType is
 * called, and check accepts any content.
 */
package com.wellebex.armo.sdk.common.busi.codequery.reply;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.util.ArrayList;
import java.util.List;

/**
 * type+count+values 形式的通用请求部分
 */
public class ShortListRequest implements ByteSerializable {
	
	private short type = 0x0000;
	List<Short> values = null;


	public ShortListRequest() {
		values = new ArrayList<Short>();
	}

	public void addValue(short value) {
		values.add(value);
	}

	public void check() throws Exception {
		
	}

	public int getLength() {
		return 2 + 2 + values.size() * 2;
	}

	public byte[] toByteArray() {
		byte[] buffer = new byte[getLength()];
		System.arraycopy(BigEndian.shortToBytes(type), 0, buffer, 0, 2);
		// The count is cast to short, so only up to 32767 values are written as a positive count.
		System.arraycopy(BigEndian.shortToBytes((short) values.size()), 0, buffer, 2, 2);
		int pos = 4;
		for (int i = 0; i < values.size(); i++) {
		    System.arraycopy(BigEndian.shortToBytes((short) values.get(i)), 0, buffer, pos, 2);
		    pos = pos + 2;
		}
		return buffer;
	}

    public void setType(short type)
    {
        this.type = type;
    }
}
