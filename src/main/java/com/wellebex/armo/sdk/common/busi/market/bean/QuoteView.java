/*
 * Getter-only view that declares four int accessors, then float and String accessors with letters
 * A to T, then six more ints from U to Z. No setters are declared, so implementers decide how the
 * values are produced.
 */
package com.wellebex.armo.sdk.common.busi.market.bean;

/**
 * 汇总报价视图接口。
 * 
 */
public interface QuoteView {

	public int getIntA();
	public int getIntB();
	public int getIntC();
	public int getIntD();
	
	/**
	 * The float and String accessors alternate, float first. Floats take the letters A, C, E and
	 * so on, and Strings take B, D, F and so on.
	 */
	public float getFloatA();
	public String getStringB();
	public float getFloatC();
	public String getStringD();
	public float getFloatE();
	public String getStringF();
	public float getFloatG();
	public String getStringH();
	public float getFloatI();
	public String getStringJ();
	public float getFloatK();
	public String getStringL();
	public float getFloatM();
	public String getStringN();
	public float getFloatO();
	public String getStringP();
	public float getFloatQ();
	public String getStringR();
	public float getFloatS();
	public String getStringT();
	
	public int getIntU(); 
	public int getIntV();
	public int getIntW();
	public int getIntX();
	public int getIntY();
	public int getIntZ();

}
