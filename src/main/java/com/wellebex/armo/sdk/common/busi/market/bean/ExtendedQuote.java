package com.wellebex.armo.sdk.common.busi.market.bean;

/**
 * 扩展的证券类产品报价接口。
 * 
 */
public interface ExtendedQuote extends QuoteBase {

	public float getFloatAe();

	public String getStringAf();
	
	public int getIntAg();

	public int getIntAh();

	public int getIntAi();

	public int getIntAj();

	public float getFloatAk();

	public int getIntAl();

	public int getIntAm();

	public int getIntAn();

	public int getIntAo();

	public int getIntAp();

	public long getLongAq();

	public long getLongAr();

}
