/*
 * Common base for the home-page packets. The path constructor passes the fixed first argument
 * "tzyjindex" and the endpoint path to JacksonWebPacket and sets the flag on, while the response
 * constructor only wraps a reply. appKey is static, so setAppKey affects every packet whose
 * initRequest runs afterwards.
 */
package com.wellebex.winner.packet.web.homenative;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.JacksonWebPacket;

public abstract class HomeBasePacket  extends JacksonWebPacket  {

    // shared by every home packet request
    private static String appKey;

    public HomeBasePacket(String url) {
        super("tzyjindex",url);
        setFlag(true);
    }

    public HomeBasePacket(HttpResponse2 response) {
        super(response);
    }


    @Override
    protected void initRequest() {
        // Passes the shared appKey to request.setUrl; if setAppKey was never called, this passes
        // null.
        request.setUrl(appKey);
    }

    public static void setAppKey(String appKey) {
        HomeBasePacket.appKey = appKey;
    }

}
