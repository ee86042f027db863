/*
 * Builds a request for one security and reads a reply parsed into a CodeItemList. The value
 * getters look up the reply's PriceItem for a given code and return its B, C or D field. Each
 * getter returns 0 when the code, the parsed list or the matching item is missing. selectCode
 * writes the code into the request header and sets the request code, and must be called before the
 * request is sent.
 */
package com.wellebex.armo.sdk.common.busi.quote;

import com.wellebex.armo.quote.CodeInfo;
import com.wellebex.armo.quote.ByteSerializable;
import com.wellebex.armo.sdk.common.busi.market.bean.CodeItemList;
import com.wellebex.armo.sdk.common.busi.market.bean.PriceItem;

/**
 * DDX 查询
 */
public class DdxQueryPacket extends QuoteMessage {
	
	public static final int FUNCTION_ID = 0x1390;
	
	private CodeItemList ddxData;
	
	public DdxQueryPacket() {
		super(109, FUNCTION_ID, FUNCTION_ID);
	}
	
	public DdxQueryPacket(byte[] buff) {
		super(buff);
		setFunctionId(FUNCTION_ID);
		parse(buff);
	}
	
	public boolean checkCode(CodeInfo code) {
		// Returns false, not an exception, when no reply has been parsed or the code is null.
		return (ddxData != null && code != null) ? ddxData.containsCode(code) : false;
	}
	
	/** 获取指定证券的B字段值*/
	public float getValue(CodeInfo code) {
		// A missing security and a genuine zero both yield 0, so formatValue cannot tell them
		// apart.
		float value = 0.0f;
		
		if (code != null && ddxData != null) {
			PriceItem record = ddxData.findItem(code);
			if (record != null) {
				value = record.getValueB();
			}
		}
		
		return value;
	}
	
	/** 格式化指定证券的B字段值*/
	public String formatValue(CodeInfo code) {
		float ddxValue = getValue(code);
		
		// Uses the shared BusiConfig.decimalFormat rather than a per-security format, so every
		// code gets the same number of decimals.
		return BusiConfig.decimalFormat.format(ddxValue);
	}
	
	/** 获取指定证券的C字段值*/
	public float getSecondValue(CodeInfo code) {
		float value = 0.0f;
		
		if (code != null && ddxData != null) {
			PriceItem record = ddxData.findItem(code);
			if (record != null) {
				value = record.getValueC();
			}
		}
		
		return value;
	}
	
	/** 格式化指定证券的C字段值*/
	public String formatSecondValue(CodeInfo code) {
		float ddxValue = getSecondValue(code);
		
		return BusiConfig.decimalFormat.format(ddxValue);
	}
	
	/** 获取指定证券的D字段值*/
	public float getThirdValue(CodeInfo code) {
		float value = 0.0f;
		
		if (code != null && ddxData != null) {
			PriceItem record = ddxData.findItem(code);
			if (record != null) {
				value = record.getValueD();
			}
		}
		
		return value;
	}
	
	/** 格式化指定证券的D字段值 */
	public String formatThirdValue(CodeInfo code) {
		float ddxValue = getThirdValue(code);
		
		return BusiConfig.decimalFormat.format(ddxValue);
	}
	
	public void selectCode(CodeInfo code) {
		if (code != null) {
			// 将证券代码加入到数据区
			setRequestHeader((ByteSerializable) code);
			setRequestCode(code);
		}
	}

	@Override
	public boolean parse(byte[] buff) {
		boolean valid = false;
		
		try {
			// ddxData is assigned only after construction succeeds, so a failed parse leaves the
			// previous reply in place; refreshScale runs after packet is set.
			packet = new CodeItemList(buff); // 解析数据包内容
			ddxData = (CodeItemList)packet;
			refreshScale(); // 刷新比例因子
			
			valid = true;
		}
		catch (Exception e) {
			setErrorInfo("DDX查询数据报文解包失败！");
			
			e.printStackTrace();
		}
		
		return valid;
	}

}
