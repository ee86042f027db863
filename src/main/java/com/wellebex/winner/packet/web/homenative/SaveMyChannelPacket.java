/*
 * Sends the user's chosen channels to index/v2/saveMyChannel with hsOpenid and channelIds
 * parameters. parseData has an empty body, so this class reads nothing from the reply.
 */
package com.wellebex.winner.packet.web.homenative;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

/**
 * 保存我的频道
 *
 */
public class SaveMyChannelPacket extends HomeBasePacket
{
	public SaveMyChannelPacket() 
	{
    	super("index/v2/saveMyChannel");
    }

	public SaveMyChannelPacket(HttpResponse2 response) 
	{
		super(response);
	}
	
	@Override
	protected void parseData(JSONObject resultObj) throws JSONException, IOException 
	{
	}
	
	public void setHsOpenid(String hsOpenId)
	{
		addParam("hsOpenid", hsOpenId);
	}
	
	public void setChannelIds(String channelIds)
	{
		// channelIds is one string sent unchanged; joining several ids into it is left to the
		// caller.
		addParam("channelIds", channelIds);
	}
}
