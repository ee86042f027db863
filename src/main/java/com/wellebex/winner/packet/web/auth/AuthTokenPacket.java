/*
 * Builds a request for an auth token and, once a reply arrives, copies the token type, access
 * token, lifetime and scope out of the JSON into fields. The no-argument constructor sets up the
 * outgoing packet. The response constructor wraps a received reply, and parseData then fills the
 * fields that the getters return.
 */
package com.wellebex.winner.packet.web.auth;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.packet.web.JacksonWebPacket;

public class AuthTokenPacket extends JacksonWebPacket
{
    private String tokenType;
    private String accessToken;
    private int expiresIn;
    private String scope;
    
    public AuthTokenPacket()
    {
        super("webinit", "auth.json");
        setFlag(true);
    }
    
    public AuthTokenPacket(HttpResponse2 response)
    {
        super(response);
    }

    /**
     * Every key is optional. A missing string key leaves its field null and a missing expires_in
     * leaves 0, so callers must check getAccessToken for null before using it.
     */
    @Override
    protected void parseData(JSONObject data) throws JSONException
    {
        tokenType = data.has("token_type") ? data.getString("token_type") : null;
        accessToken = data.has("access_token") ? data.getString("access_token") : null;
        expiresIn = data.has("expires_in") ? data.getInt("expires_in") : 0;
        scope = data.has("scope") ? data.getString("scope") : null;
    }

	public String getTokenType() {
		return tokenType;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public int getExpiresIn() {
		return expiresIn;
	}

	public String getScope() {
		return scope;
	}
}
