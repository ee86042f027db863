/*
 * Reports which channel and function a user used, with start and end times, to the
 * "chnl/addchnldata" tracking path. The setters add one parameter each, and the two time setters
 * format epoch milliseconds. parseData ignores the reply.
 */
package com.wellebex.winner.packet.web.track;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.text.SimpleDateFormat;

/**
 * 渠道信息采集器
 */
public class ChannelDataPacket extends TrackPacket {

    /**
     * Only the no-argument constructor creates this formatter. On an instance built from a
     * response it stays null, so the time setters can be used only on an instance built without
     * arguments.
     */
    private SimpleDateFormat dateFormat;

    public ChannelDataPacket() {
        super("chnl/addchnldata");
        dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    }

    public ChannelDataPacket(HttpResponse2 httpResponse2) {
        super(httpResponse2);
    }

    @Override
    protected void parseData(JSONObject json) throws JSONException {

    }

    public void setDevice(String device) {
        addParam("device", device);
    }

    public void setVersion(String version) {
        addParam("version", version);
    }

    public void setMobile(String mobile) {
        addParam("mobile", mobile);
    }

    public void setUserId(String userId) {
        addParam("user_id", userId);
    }

    public void setChannel(String channel) {
        addParam("channel", channel);
    }

    public void setFunctionId(String functionId) {
        addParam("functionid", functionId);
    }

    public void setSubFunctionId(String subFunctionId) {
        addParam("sub_functionid", subFunctionId);
    }

    /**
     * The milliseconds are formatted in the default time zone as year/month/day
     * hour:minute:second, with a 24-hour clock.
     */
    public void setStartDatetime(long start_datetime) {
        addParam("start_datetime", dateFormat.format(start_datetime));
    }

    public void setEndDatetime(long end_datetime) {
        addParam("end_datetime", dateFormat.format(end_datetime));
    }

    public void setHsOpenId(String hsOpenId){
        addParam("hs_openid",hsOpenId);
    }

    /**
     * Fixed string values that callers can pass as parameter values; nothing here refers to them.
     */
    public static final String TRADE="trade";
    public static final String QUOTATION="quotation";
    public static final String NEWS="news";
    public static final String MAIDAN="maidan";
    public static final String COURSE="course";
    public static final String SIMULATE="simulate";
    public static final String YBK="ybk";
    public static final String LIVE="live";
    public static final String TOPIC="topic";
    public static final String GHK="ghk";
    public static final String ADVERTISE="advertise";
    public static final String ENTRY="entry";
    public static final String FAVOUR_SHARE="favourshare";

}
