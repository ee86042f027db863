/*
 * Entrust input view for one broker type that reuses the normal entrust view but changes how code
 * lookups run. It queries securities with a fixed code type of 256. It drops quote rows whose
 * market type differs from a per-broker value read from the app config. It reports an exchange
 * type chosen from the broker's bar setting.
 */
package com.wellebex.winner.trade.wjs.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.wellebex.armo.sdk.common.busi.macs.StockQueryResult;
import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.trade.query2.TradeRequests;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.trade.views.TradeNormalEntrustView;

public class TradeWJSEntrustView extends TradeNormalEntrustView {

	public TradeWJSEntrustView(Context context) {
		super(context);
	}
	
	public TradeWJSEntrustView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TradeWJSEntrustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initViews() {
		super.initViews();
		codeEdit.setHint("名称/代码");
		codeEdit.requestFocus();
	}
	
	/**
	 * -1 means no config entry has matched yet. Once an entry for the current broker sets it, the
	 * config string is not read again for this view.
	 */
	private long marketTypeFilter = -1;
	
	@Override
	protected void onQuote(StockQueryResult p) {
		if (-1 == marketTypeFilter) {// market type filter not loaded yet
			String wjsId = WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()).getId();
			String mapping = WinnerApplication.getInstance().getAppManager().getAppConfig().getString("trade_wjs_market_type_map");
			if (!TextUtils.isEmpty(mapping)) {
				String[] marketTypesRemaps = mapping.split(",");
				// entries look like "<broker id>-<market type>"
				for (String remap : marketTypesRemaps) {
					String[] ret = remap.split("-");
					if (ret[0].trim().equals(wjsId)) {
						// Integer.decode accepts decimal, 0x hex or leading-0 octal, so an entry
						// value of 0x1200 becomes 4608.
						marketTypeFilter = Integer.decode(ret[1]);
						break;
					}
				}
			}
		}
		// Rows are walked from last to first so that deleting row i does not shift the rows still
		// to be visited. While the filter is -1 every row is kept.
		for (int i = p.getRowCount() - 1; i >= 0; i--) {
			p.setIndex(i);
			int marketType =  (int) p.getCodeType();
			if (-1 != marketTypeFilter) {
				if (WinnerUtils.clearLowNibble(marketType) != marketTypeFilter) {
					p.deleteRow(i);
				}
			}
		}
	}

	@Override
	protected void queryStock(CharSequence code) {
		// The typed text goes out with the fixed type value 256, and the reply is delivered to
		// queryHandler.
		TradeRequests.sendSecurityQuery(queryHandler, 256, code.toString());
	}

	@Override
	public String getExchangeType() {
		// A broker bar of "1" gives "O1"; any other value gives "WJS".
		if (WinnerApplication.getInstance().getAppManager().getSettingsStore().findBroker(WinnerApplication.getInstance().getDataManager().getCurrentSession().getTradeAccount().getBrokerId()).getBrokerBar().equals("1")) {
			
			return "O1";
		}
		return "WJS";
	}

}
