/*
 * Holds a security's numeric code type and code string, and converts them to and from a fixed
 * 8-byte record: two little-endian type bytes followed by six code bytes. When AppContext enables
 * aliases, the byte-array constructor, the code-and-type constructor and every setter pass the
 * code through CodeAliasConverter.toStandardCode, while toByteArray maps it back with
 * toLegacyCode, so the held code and the written code can differ. The market and kind accessors
 * mask bits out of codeType, and equality compares the code and the type.
 */
package com.wellebex.armo.quote;

import com.wellebex.armo.quote.codemap.CodeAliasConverter;
import com.wellebex.armo.quote.localdb.CodeTypeBits;
import com.wellebex.armo.sdk.common.config.AppContext;
import com.wellebex.armo.sdk.common.util.ValueUtil;
import com.wellebex.armo.t2sdk.codec.BigEndian;

import java.io.Serializable;

public class CodeInfo implements ByteSerializable,Serializable {

	private static final long serialVersionUID = 1145134535151L;
	/**
	 * 长度(字节)
	 */
	public static final int LENGTH = 8;

	private int codeType;
	private String code;



	public CodeInfo() {
		super();
	}

	// 解析 "类型-代码" 格式的字符串
	public CodeInfo(String s)
	{
		super();
		if(s==null)
			return;
		// Only the first two dash-separated parts are used; with fewer than two parts, code stays
		// null and codeType stays 0.
		String[] ss = s.split("-");
		if(ss !=null && ss.length >= 2) {
			this.code = ss[1];
			this.codeType = ValueUtil.parseInt(ss[0], 4353);
		}
	}
	public CodeInfo(String code, int codeType) {
		super();
		this.code = code;
		this.codeType = codeType;

		if(AppContext.getInstance().isCodeAliasEnabled()) {
			this.code = CodeAliasConverter.toStandardCode(this.code, this.codeType);
		}

	}

	public CodeInfo(byte[] buf) {
		this(buf, 0);
	}

	public CodeInfo(byte[] buf, int offset) {
		// A buffer without 8 bytes from offset leaves codeType 0 and code null.
		if ( buf != null && buf.length >= offset + LENGTH ) {
			// The high byte is signed, so the 16-bit mask is needed: bytes 0x00,0x90 give 0 +
			// (-112*256) = -28672, which the mask turns into 36864 (0x9000).
			this.codeType = (buf[offset] & 0x00ff)+(buf[offset+ 1]*256);
			this.codeType = this.codeType & 0xffff;

			offset += 2;
			// For this one market mask, the code bytes hold a 4-byte little-endian integer that is
			// read back as its decimal string; other markets store text.
			if(CodeTypeBits.getMarketMask(codeType)==28672)// 此市场类型的代码按4字节整数存储
			{
				this.code = String.valueOf(BigEndian.readIntLittleEndian(buf, offset));
			}
			else
			{
				// Six bytes are decoded with the platform charset, and a shorter code is
				// NUL-padded, so "12345" followed by one zero byte comes back as "12345".
				this.code = new String(buf, offset, 6);
				int foundIdx = this.code.indexOf(0);
				if ( foundIdx >= 0 ) {
					this.code = this.code.substring(0, foundIdx);
				}
			}

			if(AppContext.getInstance().isCodeAliasEnabled()) {
				this.code = CodeAliasConverter.toStandardCode(this.code, this.codeType);
			}

		}
	}

	public int getCodeType() {
		return codeType;
	}

	/**
	 * The short is masked, so (short)0x9000 becomes 36864; the alias conversion reuses the current
	 * code, so calling setCode before setCodeType converts it a second time with the new type.
	 */
	public void setCodeType(short codeType) {
		this.codeType = codeType & 0xffff;
		if(AppContext.getInstance().isCodeAliasEnabled()) {
			this.code = CodeAliasConverter.toStandardCode(this.code, this.codeType);
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;

		if(AppContext.getInstance().isCodeAliasEnabled()) {
			this.code = CodeAliasConverter.toStandardCode(this.code, this.codeType);
		}
	}

	@Override
	public byte[] toByteArray() {
		byte[] buf = new byte[LENGTH];
		buf[0] = (byte) (codeType & 0xff);
		buf[1] = (byte) ((codeType >> 8) & 0xff);
		byte[] codeBufBig=null;
		if(CodeTypeBits.getMarketMask(codeType)==28672)// 此市场类型的代码按4字节整数存储
		{
			codeBufBig=new byte[6];
			// The code must be decimal here; the four integer bytes plus two zero bytes fill the
			// six-byte code field.
			int code=Integer.valueOf(this.code);
			byte[] codeBufLittle=BigEndian.intToBytesLittleEndian(code);
			System.arraycopy(codeBufLittle, 0, codeBufBig, 0, 4);
			codeBufBig[codeBufBig.length-2]=0;
			codeBufBig[codeBufBig.length-1]=0;

		}
		else
		{
			if(AppContext.getInstance().isCodeAliasEnabled()) {
				// Maps the standard form back to the legacy code before writing, mirroring the
				// toStandardCode done on input.
				codeBufBig = CodeAliasConverter.toLegacyCode(this.code, this.codeType).getBytes();
			}
			else{
				codeBufBig = this.code.getBytes();
			}
		}
		// Bytes after a code shorter than six stay zero, which is where the parsing constructor
		// cuts the string.
		System.arraycopy(codeBufBig, 0, buf, 2, codeBufBig.length);
		return buf;
	}

	@Override
	public int getLength() {
		return LENGTH;
	}

	@Override
	public void check() {

	}

	public int getMarket() {
		return getMarket(0xf000);
	}

	/**
	 * getMarket() passes 0xf000 to keep the top four bits, and getKind keeps the low eight, so
	 * type 0x2305 gives market 0x2000 and kind 0x05.
	 */
	public int getMarket(int nMask) {
		return codeType & nMask;
	}

	public int getKind() {
		return codeType & 0x000000ff;
	}

	@Override
	public int hashCode() {
		// Hashes only the code, which stays consistent with equals because equal objects always
		// share a code.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((code == null) ? 0 : code.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CodeInfo other = (CodeInfo) obj;
		if (code == null) {
			if (other.code != null)
				return false;
		} else if (!code.equals(other.code)
				|| this.codeType != other.getCodeType())
			return false;
		return true;
	}
	/**
	 * This is an overload, not an override of equals(Object); it is chosen when the argument's
	 * static type is CodeInfo and applies the same code-and-type comparison.
	 */
	public boolean equals(CodeInfo obj)
	{
		if (this.code == null)
		{
			if (obj.getCode() != null)
				return false;
		}
		else
		{
			if(!this.code.equals(obj.getCode()))
				return false;
			if(this.codeType != obj.getCodeType())
				return false;
		}
		return true;
	}
}
