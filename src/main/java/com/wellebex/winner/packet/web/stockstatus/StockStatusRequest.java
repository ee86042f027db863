/*
 * Queries one stock's status from stock_status/getStockStatus with stock_code and market_type
 * parameters. It reads date, status code, status text and stock code from the top level of the
 * response into fields exposed by getters.
 */
package com.wellebex.winner.packet.web.stockstatus;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * 
 * @ClassName: StockStatusRequest
 * @Description: 个股信息
 *
 */
public class StockStatusRequest extends StockStatusBaseRequest {

	/**
	 * Read with getLong; 0 until a parse reads it.
	 */
	private long date;
	private String statusCode;
	private String statusInfo;
	private String lastStatusCode;
	private String stockCode;

	public StockStatusRequest() {
		super("stock_status/getStockStatus");
	}

	public StockStatusRequest(HttpResponse2 response) {
		super(response);
	}

	public void setStockCode(String stockCode) {
		addParam("stock_code", stockCode);
	}
	public void setMarketType(String marketType){
	    addParam("market_type", marketType);
	}

	@Override
	protected void parseData(JSONObject jsonObject) {
		// Reads run in order, and a JSONException ends parsing quietly. A missing status_info, for
		// example, leaves date and statusCode set, but statusInfo, lastStatusCode and stockCode
		// keep their earlier values, which are null on a first parse.
		try {
			date = jsonObject.getLong("date");
	        statusCode  = jsonObject.getString("status_code");
	        statusInfo = jsonObject.getString("status_info");
	        lastStatusCode  = jsonObject.getString("status_code");
	        stockCode  = jsonObject.getString("stock_code");
	        
		} catch (JSONException e) {
            return ;
		}
	}


    public long getDate()
    {
        return date;
    }


    
    public String getStatusCode()
    {
        return statusCode;
    }


    
    public String getStatusInfo()
    {
        return statusInfo;
    }

    
    public String getStockCode()
    {
        return stockCode;
    }

    public String getLastStatusCode() {
        return lastStatusCode;
    }
	
}
