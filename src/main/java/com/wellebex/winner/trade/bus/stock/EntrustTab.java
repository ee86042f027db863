package com.wellebex.winner.trade.bus.stock;

/**
 * 埋单策略页的委托面板：宿主页在行情、股票和下单状态变化时通知当前策略页。
 */
public interface EntrustTab {
	/** 清空委托输入（股票被清除时） */
	void initViews();

	/** 行情价格更新后重新计算可买/可卖数量 */
	void onQuoteUpdated();

	/** 选中的股票变化 */
	void onStockChanged(String stockName, String stockCode, int marketType);

	/** 校验输入并提交埋单 */
	void enterEntrust();

	/** 埋单创建成功后重置委托面板 */
	void resetOrder();

	/** 宿主页恢复显示且未指定策略页时 */
	void onRestore();
}
