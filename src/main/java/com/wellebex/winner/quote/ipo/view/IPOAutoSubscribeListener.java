package com.wellebex.winner.quote.ipo.view;

/**
 * Receives auto-subscribe data together with the operation code applied to it.
 */
public interface IPOAutoSubscribeListener {
	
	/**
	 * @param autoData 自动申购数据
	 * @param addOrDecrease 自动申购的操作
	 */
	void onAutoSubscribe(IPOAutoSubscribeData autoData, int addOrDecrease);
}
