/*
 * Base for tracking reports on the "tucbe" route. initRequest sets the URL from a static key that
 * every subclass shares, so setSignKey must run before any of them send a request.
 */
package com.wellebex.winner.packet.web.track;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.JacksonWebPacket;

public abstract class TrackPacket extends JacksonWebPacket {
    /**
     * This is separate from CollectorPacket's key, so each key has to be set on its own.
     */
    private static String signKey;

    public TrackPacket(String code) {
        super("tucbe", code);
        setFlag(true);
    }

    public TrackPacket(HttpResponse2 httpResponse2) {
        super(httpResponse2);
    }

    @Override
    protected void initRequest() {
        request.setUrl(signKey);
    }

    public static void setSignKey(String signKey) {
        TrackPacket.signKey = signKey;
    }
}
