/*
 * Requests stock suggestions and turns each reply entry into a Stock that carries its code, market
 * and name.
 */
package com.wellebex.winner.packet.web.quote;

import com.wellebex.quotewidget.item.Stock;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.LegacyWebPacket;

import java.util.ArrayList;

public class WizardPacket extends LegacyWebPacket {

    private ArrayList<Stock> stocks;

    public ArrayList<Stock> getStocks() {
        return stocks;
    }

    public WizardPacket() {
        super("quote/v1/wizard");
    }

    public WizardPacket(HttpResponse2 httpResponse2) {
        super(httpResponse2);
    }

    public void setProdCode(String prod_code) {
        addParam("prod_code", prod_code);
    }

    public void setEnFinanceMic(String en_finance_mic) {
        addParam("en_finance_mic", en_finance_mic);
    }

    @Override
    protected void parseData(JSONObject json) throws JSONException {
        // Each parse replaces the list. A reply without a "data" array throws JSONException.
        JSONArray dataJsonArray = json.getJSONArray("data");
        stocks = new ArrayList<Stock>();
        for (int i = 0; i < dataJsonArray.length(); i++) {
            JSONObject data = dataJsonArray.getJSONObject(i);
            // prod_code 形如 代码.市场
            Stock stock = new Stock(data.getString("prod_code").split("\\.")[0], data.getString("prod_code").split("\\.")[1]);
            stock.setStockName(data.getString("prod_name"));
            stocks.add(stock);
        }
    }
}
