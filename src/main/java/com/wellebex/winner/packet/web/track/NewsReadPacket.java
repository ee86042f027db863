/*
 * Reports a news read, with ids, device, stock, page and read start and end times, to the
 * "zixun/read" tracking path. parseData ignores the reply.
 */
package com.wellebex.winner.packet.web.track;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.text.SimpleDateFormat;

/**
 * 上报资讯的阅读数据
 */
public class NewsReadPacket extends TrackPacket {

    /**
     * This is null when the instance is built from a response, so the time setters need the
     * no-argument constructor.
     */
    private SimpleDateFormat dateFormat;

    public NewsReadPacket() {
        super("zixun/read");
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    }

    public NewsReadPacket(HttpResponse2 httpResponse2) {
        super(httpResponse2);
    }

    @Override
    protected void parseData(JSONObject json) throws JSONException {

    }

    public void setZixunId(String zixunId) {
        addParam("zixun_id", zixunId);
    }

    public void setUid(String uid) {
        // A null uid is sent as an empty string rather than being passed on.
        addParam("uid", uid == null ? "" : uid);
    }

    public void setDevice(String device) {
        addParam("device", device);
    }

    /**
     * The milliseconds are formatted in the default time zone with a slash-separated date and a
     * 24-hour time.
     */
    public void setStartDatetime(long start_datetime) {
        addParam("start_datetime", dateFormat.format(start_datetime));
    }

    public void setEndDatetime(long end_datetime) {
        addParam("end_datetime", dateFormat.format(end_datetime));
    }

    public void setStockCode(String stockCode){
        addParam("stock_code",stockCode);
    }

    public void setPageId(String pageId){
        addParam("page_id",pageId);
    }
}
