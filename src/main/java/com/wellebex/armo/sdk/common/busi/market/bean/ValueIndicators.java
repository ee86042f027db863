package com.wellebex.armo.sdk.common.busi.market.bean;

/**
 * 指定指标的值。
 * 
 */
public interface ValueIndicators {

	public float getFloatA();

	public float getFloatB();

	public float getFloatC();

	public float getFloatD();

	public float getFloatE();

	public float getFloatF();

	public float getFloatG();

	public float getFloatH();

	public float getFloatI();

	public float getFloatJ();

	public float getFloatK();

	public float getFloatL();

	public float getFloatM();

	public float getFloatN();

	public float getFloatO();
	
	public float getFloatP();

	public float getFloatQ();

	public float getFloatR();

	public float getFloatS();

	public float getFloatT();

	public float getFloatU();

	public float getFloatV();

	public float getFloatW();

	public float getFloatX();

	public float getFloatY();

	public float getFloatZ();

	public float getFloatAa();

	public float getFloatAb();

	public float getFloatAc();

	public float getFloatAd();

	public float getFloatU2();

	public float getFloatV2();

	public float getFloatW2();

	public float getFloatX2();

	public float getFloatY2();

	public float getFloatZ2();

}
