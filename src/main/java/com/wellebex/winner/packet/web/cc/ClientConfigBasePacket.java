/*
 * Base for client-config packets, sharing one static session id that every subclass hands to its
 * request when the request is initialised.
 */
package com.wellebex.winner.packet.web.cc;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.JacksonWebPacket;

public abstract class ClientConfigBasePacket extends JacksonWebPacket
{

    public ClientConfigBasePacket(String datatype, String saction)
    {
        super(datatype, saction);
    }
    
    /**
     * Static, so a single value is shared by every client-config packet; setSessionId must run
     * before requests are built, or null is passed on.
     */
    private static String sessionId;

    @Override
    protected void initRequest() {
        request.setUrl(sessionId);
    }
    
    public ClientConfigBasePacket(HttpResponse2 response)
    {
        super(response);
    }
    
    public static void setSessionId(String sid){
        sessionId = sid;
    }

}
