/*
 * Collector with code "100002" for content events, with a formatted time, content, entry type and
 * referrer.
 */
package com.wellebex.winner.packet.web.track;

/**
 * 内容信息采集器
 */
public class ContentCollector extends CollectorPacket {

    public ContentCollector() {
        super("100002");
    }

    /**
     * Uses the base class's 'T'-separated format.
     */
    public void setDatetime(long datetime) {
        addParam("datetime", dateFormat.format(datetime));
    }

    public void setContent(String content){
        addParam("content",content);
    }

    public void setInType(String inType){
        addParam("inType",inType);
    }

    public void setReferer(String referer){
        addParam("referer",referer);
    }
}
