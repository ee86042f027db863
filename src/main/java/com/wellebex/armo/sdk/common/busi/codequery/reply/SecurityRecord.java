/*
 * Decodes one security record: a ResultHeader, a 20-byte name, a market code, a category, a 4-byte
 * item count, and then that many variable-length SecurityDetails read back to back. The total
 * bytes consumed go into length so CodeListResponse can move to the next record. A record with two
 * details of one time entry each spans 34 + 2 × 40 = 114 bytes.
 */
package com.wellebex.armo.sdk.common.busi.codequery.reply;

import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.io.UnsupportedEncodingException;

/**
 * 证券数据查询结果包的数据部份中的一个证券信息，后面是SecurityDetail数组
 */
public class SecurityRecord {

  public ResultHeader header;

  public String name;

  public short marketCode;

  public short category;

  public int itemCount;

  public SecurityDetail[] items;

  int length;

  public SecurityRecord(final byte[] rawBuffer, final int offset, short encoding) {
	int pos = offset;
    header = new ResultHeader(rawBuffer, pos);
    pos = pos + ResultHeader.SIZE;
    
    try {
    	if (encoding == 1) {
		    name = new String(rawBuffer, pos, 20, "UTF8");
    	} else {
    		name = new String(rawBuffer, pos, 20, "GBK");
    	}
	} catch (UnsupportedEncodingException e) {
		// On an unsupported charset the trace is printed and name stays null, while parsing still
		// moves past the 20 bytes.
		e.printStackTrace();
	}
	pos = pos + 20;
	
    marketCode = BigEndian.readShortLittleEndian(rawBuffer, pos);
    pos = pos + 2;
    category = BigEndian.readShortLittleEndian(rawBuffer, pos);
    pos = pos + 2;
    
    itemCount = BigEndian.readIntLittleEndian(rawBuffer, pos);
    pos = pos + 4;
    // 每个SecurityDetail至少占36字节
    if (itemCount < 0 || itemCount > (rawBuffer.length - pos) / 36) {
      throw new IllegalArgumentException("invalid item count: " + itemCount);
    }
    
    items = new SecurityDetail[itemCount];
    for (int i = 0; i < itemCount; i++) {
      items[i] = new SecurityDetail(rawBuffer, pos, encoding);
      pos = pos + items[i].getLength();
    }
    
    length = pos - offset;
  }

  public int getLength() {
    return length;
  }

}
