package com.wellebex.winner.packet.web.stockstatus;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.model.ViewConfig;
import com.wellebex.winner.http.HttpResponse2;

public class TradedayRequest extends StockStatusBaseRequest {

	private ViewConfig tradeday;

	public ViewConfig getTradeday() {
		return tradeday;
	}

	public TradedayRequest() {
		super("stock_status/todayIsTradeday");
	}

	public TradedayRequest(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject jsonObject) throws JSONException {
		// A new ViewConfig is built on every parse, replacing the previous one. The HK flag is
		// stored through setVisible and the datetime value through setMode.
		tradeday  = new ViewConfig();
		tradeday.setEnabled(jsonObject.getBoolean("tradedayA"));
		tradeday.setVisible(jsonObject.getBoolean("tradedayHK"));
		tradeday.setMode(jsonObject.getInt("datetime"));
	}

}
