/*
 * Configures the inherited list screen for a stock-option quote list. initData fills in the column
 * titles, the per-column sort ids, the requested and displayed field codes, the default sort
 * field, the default sort index and the market type, all for the base class to use.
 */
package com.wellebex.winner.quote.option;

import com.wellebex.winner.AbstractBaseHListActivity;

/**
 * 期权
 * 
 */
public class StockOptionActivity extends AbstractBaseHListActivity {

	public static final String TAG = "OptionActivity";

	/**
	 * title and sequenceIds line up by index, with twelve entries each, so adding a column means
	 * adding to both.
	 */
	@Override
	protected void initData() {
		// 标题
		title = new String[] { "名称", "最新", "涨跌", "涨幅", "昨收", "成交量","今开", "最高", "最低", "昨结算", "到期时间", "行权价" };
		// 每列表示的id
		sequenceIds = new int[] { -1, 10049, 10050, 10057, 10059, 10051,10048, 10053, 10054, 10180, -1, -1 };
		// 对应请求的字段
		fileds = new byte[] { 1, 49, 2, 77, 50, 46, 47, 48, 117, 72 };
		// 显示的字段
		showFields = new byte[] { 0, 1, 2, 3, 4, 5, 6, 21, 22, 23, 24, 46, 47 };
		// 默认排序字段
		sequenceId = 10058;

		// 标题名称
		titleNameA = "股票期权";
		
		// 默认排序
		sortIndex = 0;
		
		// Market code passed to the base class as it stands.
		marketType = 28672;

	}

}
