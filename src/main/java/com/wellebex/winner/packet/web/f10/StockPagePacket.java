/*
 * Paged query packet under the wipc/f10 path. A request instance carries stock, exchange,
 * date-range and paging parameters, with 10 rows per page by default. A response instance reads
 * the page information and the rows array. Its URL comes from a static path of its own rather than
 * the base session path, and subclasses reuse parsePage, items and fromJson to turn rows into
 * beans.
 */
package com.wellebex.winner.packet.web.f10;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.JacksonWebPacket;

import java.io.IOException;
import java.text.SimpleDateFormat;

public abstract class StockPagePacket extends JacksonWebPacket {

    private String stockCode;
    
    private String stockName;
    
    private String pageNo;
    
    private String pageSize;
    
    private String total;
    
    protected JSONArray items;
    
    /**
     * Read by initRequest while the base constructor runs; set it with setPath before creating
     * request packets.
     */
    private static String sessionPath2;
    
    /**
     * SimpleDateFormat is not thread-safe, so each use of this shared instance locks on it. Times
     * are formatted in the device's default time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    
    public StockPagePacket(String pathInfo) {
        // wipc/f10 becomes the path segment and the caller's string becomes the action.
        super("wipc/f10", pathInfo);
        
        setPageSize("10");
    }
    
    public StockPagePacket(HttpResponse2 response) {
        super(response);
    }
    
    /**
     * 股票代码
     */
    public void setStockCode(String stockCode) {
        addParam("stockCode", stockCode);
    }
    
    /**
     * 交易所代码
     */
    public void setExchangeType(String exchangeType) {
        addParam("exchangeType", exchangeType);
    }
    
    /**
     * 开始日期
     */
    public void setStartDate(long time) {
        String date;
        synchronized (dateFormat) {
            // Format accepts a Number and treats it as epoch milliseconds.
            date = dateFormat.format(Long.valueOf(time));
        }
        addParam("startDate", date);
    }
    
    /**
     * 结束日期
     */
    public void setEndDate(long time) {
        String date;
        synchronized (dateFormat) {
            date = dateFormat.format(Long.valueOf(time));
        }
        addParam("endDate", date);
    }
    
    /**
     * 结果集页码
     */
    public void setPageNo(String pageNo) {
        addParam("pageNo", pageNo);
    }
    
    /**
     * 页面大小
     */
    public void setPageSize(String pageSize) {
        addParam("pageSize", pageSize);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException, IOException {
        // Page fields and items are filled first. The stock code and name are then taken from the
        // first row only, and stay null when there are no rows.
        parsePage(jsonObject);

        if (items != null && items.length() > 0) {
            JSONObject item = (JSONObject) items.get(0);
            stockCode = item.getString("stockCode");
            stockName = item.getString("stockName");
        }
    }
    
    protected void parsePage(JSONObject jsonObject) throws JSONException, IOException {
        // Paging values are kept as the strings the server sends, and the rows stay raw JSON for
        // subclasses to map.
        JSONObject data = jsonObject.getJSONObject("data");

        pageNo = data.getString("pageNo");
        pageSize =  data.getString("pageSize");
        total =  data.getString("total");
        
        
        items = data.getJSONArray("rows");
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getPageNo() {
        return pageNo;
    }

    public String getTotal() {
        return total;
    }
    
    public JSONArray getItems() {
        return items;
    }

    /** Maps JSON text onto a bean or bean array with the shared Jackson mapper. */
    protected static <T> T fromJson(String json, Class<T> type) throws IOException {
        // Unknown properties are ignored under the shared mapper's settings. When called from
        // parseData, Jackson's IOException subclasses thrown here become codes -3 to -5 in the
        // base.
        return mapper.readValue(json, type);
    }

    @Override
    protected void initRequest() {
        request.setUrl(sessionPath2);
    }

    /**
     * Sets the URL for every StockPagePacket request created afterwards; the base setSessionPath
     * value is not used by this class.
     */
    public static void setPath(String sessionPath2) {
        StockPagePacket.sessionPath2 = sessionPath2;
    }
    
}
