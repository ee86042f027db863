/*
 * Decodes one 20-byte record: an 8-byte CodeInfo followed by three big-endian floats at bytes 8,
 * 12 and 16. CodeItemList steps through its items by getSize and finds them with matches.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.t2sdk.codec.BigEndian;

/**
 * 报价列表项，包含一个特定的价格。
 * 
 */
public class PriceItem {

	private CodeInfo codeInfo;
	private float valueB;
	private float valueC;
	private float valueD;

	public PriceItem(byte[] b) throws Exception {
		this(b, 0);
	}

	public PriceItem(byte[] b, int offset) throws Exception {
		codeInfo = new CodeInfo(b, offset);
		int ls = offset + 8;
		valueB = BigEndian.readFloat(b, ls);
		ls += 4;
		valueC = BigEndian.readFloat(b, ls);
		ls += 4;
		valueD = BigEndian.readFloat(b, ls);
		ls += 4;
	}

	/**
	 * 获取代码信息。
	 * 
	 * @return 代码信息。
	 */
	public CodeInfo getCodeInfo() {
		return codeInfo;
	}

	/**
	 * 获取B值。
	 * 
	 * @return 浮点型。
	 */
	public float getValueB() {
		return valueB;
	}

	/**
	 * 获取C值。
	 * 
	 * @return 浮点型。
	 */
	public float getValueC() {
		return valueC;
	}

	/**
	 * 获取D值。
	 * 
	 * @return 浮点型。
	 */
	public float getValueD() {
		return valueD;
	}

	/**
	 * 获取结构大小。
	 * 
	 * @return 结构大小。
	 */
	public int getSize() {
		// Always 8 + 3 × 4 = 20, whatever the contents.
		return 8 + 3 * 4;
	}

	/**
	 * 判断该项目是否对应指定代码的项目。
	 * 
	 * @param code
	 *            代码信息。
	 */
	public boolean matches(CodeInfo code) {
		// A null on either side means no match; otherwise CodeInfo.equals decides.
		if (codeInfo == null || code == null)
			return false;
		return this.codeInfo.equals(code);
	}
}
