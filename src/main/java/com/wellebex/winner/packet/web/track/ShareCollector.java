/*
 * Collector with code "100001" for share events, with uid, link, title and a formatted time.
 */
package com.wellebex.winner.packet.web.track;

/**
 * 分享信息采集器
 */
public class ShareCollector extends CollectorPacket {

    public ShareCollector() {
        super("100001");
    }

    public void setUid(String uid) {
        addParam("uid", uid);
    }

    public void setLink(String link) {
        addParam("link", link);
    }

    public void setTitle(String title) {
        addParam("title", title);
    }

    public void setDatetime(long datetime) {
        addParam("datetime", dateFormat.format(datetime));
    }
}
