/*
 * Packs a code identifier and four short prices into a fixed 16-byte record. The record holds the
 * first 8 bytes of the code's own serialization, then open, high, low and close, each written low
 * byte first. The setters fill the fields, toByteArray reads them, and check does no validation.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.quote.CodeInfo;

public class CodeInfoRecord
		implements
		ByteSerializable
{
	private CodeInfo codeInfo;
	private short openPrice;
	private short highPrice;
	private short lowPrice;
	private short closePrice;

	public void setCodeInfo(CodeInfo codeInfo)
	{
		this.codeInfo = codeInfo;
	}

	public CodeInfo getCodeInfo()
	{
		return this.codeInfo;
	}

	public void setOpenPrice(short openPrice)
	{
		this.openPrice = openPrice;
	}

	public void setHighPrice(short highPrice)
	{
		this.highPrice = highPrice;
	}

	public void setClosePrice(short closePrice)
	{
		this.closePrice = closePrice;
	}

	public void setLowPrice(short lowPrice)
	{
		this.lowPrice = lowPrice;
	}

	@Override
	public void check() throws Exception
	{
	}

	@Override
	public int getLength()
	{
		return 16;
	}

	@Override
	public byte[] toByteArray()
	{
		byte[] bs = new byte[getLength()];
		// codeInfo must be set and serialize to at least 8 bytes, otherwise arraycopy throws.
		System.arraycopy(this.codeInfo.toByteArray(), 0, bs, 0, 8);

		// Each price goes low byte first, so an openPrice of 0x0102 gives bs[8]=0x02 and
		// bs[9]=0x01.
		bs[8] = ((byte)(this.openPrice & 0xFF));
		bs[9] = ((byte)(this.openPrice >> 8 & 0xFF));

		bs[10] = ((byte)(this.highPrice & 0xFF));
		bs[11] = ((byte)(this.highPrice >> 8 & 0xFF));

		bs[12] = ((byte)(this.lowPrice & 0xFF));
		bs[13] = ((byte)(this.lowPrice >> 8 & 0xFF));

		bs[14] = ((byte)(this.closePrice & 0xFF));
		bs[15] = ((byte)(this.closePrice >> 8 & 0xFF));

		return bs;
	}
}
