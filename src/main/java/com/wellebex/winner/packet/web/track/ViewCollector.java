/*
 * Collector with code "100004" for page views, with uid, name and formatted time.
 */
package com.wellebex.winner.packet.web.track;

/**
 * 浏览信息采集器
 */
public class ViewCollector extends CollectorPacket {

    public ViewCollector() {
        super("100004");
    }

    public void setUid(String uid) {
        addParam("uid", uid);
    }

    public void setName(String name) {
        addParam("name", name);
    }

    public void setDatetime(long datetime) {
        addParam("datetime", dateFormat.format(datetime));
    }
}
