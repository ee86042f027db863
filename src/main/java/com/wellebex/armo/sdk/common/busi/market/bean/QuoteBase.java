package com.wellebex.armo.sdk.common.busi.market.bean;

import com.wellebex.armo.quote.CodeInfo;

/**
 * 证券类产品报价基础接口。
 * 
 */
public interface QuoteBase {

	public CodeInfo getCodeInfo();
	
	public int getIntT();

	public String getStringB();

	public String getStringD();

	public String getStringF();

	public String getStringN();

	public String getStringJ();

	public String getStringL();

	public float getFloatC2();

	public float getFloatE3();

	public float getFloatE2();

	public float getFloatF2();

	public float getFloatK2();

	public float getFloatO2();

	public float getFloatQ2();

	public long getLongP();

	public float getFloatR();

	public long getLongS();

}
