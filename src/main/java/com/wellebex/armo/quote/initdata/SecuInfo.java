/*
 * Holds one security's code, name, flag byte and pinyin abbreviations, and converts it to and from
 * a fixed-width byte record whose field widths come from the enclosing type. The parsing
 * constructor reads an optional flag byte, then a code field and a name field, decodes both with
 * the exchange's charset and trims them; toBytes writes the same layout back. When the application
 * enables standard codes, the code is kept in standard form and turned back into the legacy form
 * only when written out. Equality and hashing use name and code only.
 */
package com.wellebex.armo.quote.initdata;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.codemap.CodeAliasConverter;
import com.wellebex.armo.sdk.common.config.AppContext;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 证券信息
 * 
 *
 */
public class SecuInfo implements Serializable {

	private static final long serialVersionUID = -262303847943759078L;
	
	private String mCode;  // 证券代码
	private String mName;  // 证券名称
	protected short mCodeType;  // 证券类型
	private byte mFlag;    // 标志
	/**
	 * Fixed byte widths of the name and code fields; text is trimmed on read and truncated or
	 * zero-padded on write.
	 */
	private int mNameLength;
	private int mCodeLength;
	private List<String> mPinYinList;
	
    public SecuInfo()
    {
    }

    public SecuInfo(int codeLength, int nameLength)
    {
    	mCodeLength = codeLength;
    	mNameLength = nameLength;
    }
    
	/**
	 * 构造函数
	 * @param bytes 证券信息byte数组
	 * @param offset 起始偏移
	 */
	public SecuInfo(short exchangeCodePage, short flag, int codeLength, int nameLength,byte[] bytes, int offset) {
		this(codeLength, nameLength);
		
		// For example, with codeLength 6, nameLength 8 and a nonzero flag, the record is the flag
		// at offset, then 6 code bytes, then 8 name bytes, 15 bytes in all.
		if (flag!=0) {
			mFlag = bytes[offset];
			offset += 1;
		}
		
		String charset = CharsetCodes.getCharsetName(exchangeCodePage);
		
		// 证券代码
		try {
			mCode = new String(bytes, offset, mCodeLength, charset).trim();
			
			if(AppContext.getInstance().isStandardCodeEnabled()){
				// mCodeType is still 0 here; SecuType calls setCodeType right after construction,
				// which converts again using the real type.
				mCode = CodeAliasConverter.toStandardCode(mCode, mCodeType);
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Advanced even if decoding failed, so the name is still read from its own field.
		offset += mCodeLength;
		
		// 证券名称
		try {
			mName = new String(bytes, offset, mNameLength, charset).trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 将类对象属性转换成byte数组
	 * @return 类对象的byte数组
	 */
	public byte[] toBytes(short exchangeCodePage,short flag) {
		// One extra byte is added when the caller asks for a flag but mFlag is 0, because
		// getLength counts the flag only when mFlag is nonzero.
		byte[] data = new byte[getLength() + (flag!=0 && mFlag==0 ? 1 : 0)];
		
		int offset = 0;
		
		// The flag byte is written when either flag is nonzero, which shifts code and name by one.
		if (flag!=0 || mFlag!=0) {
			data[offset] = mFlag;
			offset += 1;
		}
		
		byte[] codeTmp = null;
		byte[] nameTmp = null;
		
		// 证券代码
		String charsetName = CharsetCodes.getCharsetName(exchangeCodePage);
		
		try {
			codeTmp = mCode.getBytes(charsetName);
			if(AppContext.getInstance().isStandardCodeEnabled()){
				//需要将标准合约转换成原始合约
				String code = CodeAliasConverter.toLegacyCode(mCode, mCodeType);
				// The legacy code is encoded with charsetName.
				codeTmp = code.getBytes(charsetName);
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		
		try {
			nameTmp = mName.getBytes(charsetName);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// 证券代码
			if(null!=codeTmp){
			int ilen = codeTmp.length; 
			// Longer encodings are cut to mCodeLength; shorter ones leave zero bytes, which trim()
			// removes on the next parse.
			System.arraycopy(codeTmp, 0, data, offset, ilen>mCodeLength ?mCodeLength:ilen );
			}
		// Moves by the full field width, whatever number of bytes was copied.
		offset += mCodeLength;
		
		// 证券名称
		if(null!=nameTmp){
			int iLen = nameTmp.length;
			System.arraycopy(nameTmp, 0, data, offset, iLen>mNameLength?mNameLength:iLen);
		}
		
		return data;
	}

	/**
	 * 获取证券代码
	 * @return 证券代码
	 */
	public String getCode() {
		return mCode;
	}

	/**
	 * 设置证券代码
	 * @param code 证券代码
	 */
	public void setCode(String code) {
		mCode = code;
		
		// Conversion uses the current mCodeType, so setCodeType converts again with the new type.
		if(AppContext.getInstance().isStandardCodeEnabled()){
			mCode = CodeAliasConverter.toStandardCode(mCode, mCodeType);
		}

	}

	/**
	 * 获取证券名称
	 * @return 证券名称
	 */
	public String getStockName() {
		return mName;
	}

	/**
	 * 设置证券名称
	 * @param stockName 证券名称
	 */
	public void setStockName(String stockName) {
		this.mName = stockName;
	}

	/**
	 * 返回证券类型
	 * @return 证券类型
	 */
	public short getCodeType() {
		return mCodeType;
	}

	/**
	 * 设置证券类型
	 * @param codeType 证券类型
	 */
	public void setCodeType(short codeType) {
		mCodeType = codeType;
		
		if(AppContext.getInstance().isStandardCodeEnabled()){
			mCode = CodeAliasConverter.toStandardCode(mCode, mCodeType);
		}
	}

	/**
	 * 获取标志
	 * @return 标志
	 */
	public byte getFlag() {
		return mFlag;
	}

	/**
	 * 设置标志
	 * @param flag 标志
	 */
	public void setFlag(byte flag) {
		mFlag = flag;
	}
	
	/**
	 * 获取当前对象对应的CodeInfo
	 * @return 当前对象对应的CodeInfo
	 */
	public CodeInfo getCodeInfo() {
		return new CodeInfo(mCode, mCodeType);
	}

	/**
	 * 获取证券信息长度
	 * @return 证券信息长度
	 */
	public int getLength() {
		// Uses the stored flag, not a caller's flag.
		return (mCodeLength+mNameLength) + (mFlag==0?0:1);

	}

	public List<String> getPyjc() {
		return mPinYinList;
	}

	public void setPyjc(List<String> pyjc) {
		this.mPinYinList = new ArrayList<String>(pyjc);
	}
	
	public void addPinYin(String sPinYin) {
		
		// Null entries are ignored; the list is created on first use.
		if(null!=sPinYin){
		if (this.mPinYinList == null)
			this.mPinYinList = new ArrayList<String>();
		this.mPinYinList.add(sPinYin);
		}
	}
	
		@Override
		public int hashCode() {
			
			int result=0;
			
			// Uses only name and code, matching equals, so equal objects give the same hash.
			result=(mName==null?0:mName.hashCode())+(mCode!=null?mCode.hashCode():0);
			
	        return result;
		}

		@Override
		public boolean equals(Object obj) {
			
			if(this == obj)
				return true;
			
			if(obj!= null && obj instanceof SecuInfo){
				
				SecuInfo secuInfo = (SecuInfo) obj;
				
				// Both fields must be non-null; distinct objects with a null name or code are
				// never equal.
				return mName!= null && mName.equals(secuInfo.mName)&&
						mCode != null && mCode.equals(secuInfo.mCode);
			}
			
			return false;
		}
		
		// 只复制代码、名称和标志，不复制mPinYinList
		@Override
		public Object clone(){
			// mCodeType is not copied and stays 0 in the copy.
			SecuInfo secuinfo = new SecuInfo(mCodeLength, mNameLength);
			secuinfo.mCode = this.mCode;
			secuinfo.mName = this.mName;
			secuinfo.mFlag = this.mFlag;			
			return secuinfo;
		}	
		
}
