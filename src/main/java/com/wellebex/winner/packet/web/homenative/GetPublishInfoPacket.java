/*
 * Calls index/v2/getPublishInfo with a maxId parameter and reads back the maxId and size ints from
 * the reply's data object. setMaxId only adds a request parameter, while getMaxId returns the
 * parsed value, which is 0 until parseData runs.
 */
package com.wellebex.winner.packet.web.homenative;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

/**
 * 获取发布信息
 *
 */
public class GetPublishInfoPacket extends HomeBasePacket
{
	private int maxId;
	private int size;
	
	public GetPublishInfoPacket()
	{
		super("index/v2/getPublishInfo");
	}
	
	public GetPublishInfoPacket(HttpResponse2 response)
	{
		super(response);
	}

	@Override
	protected void parseData(JSONObject resultObj) throws JSONException, IOException
	{
		JSONObject dataObj = resultObj.getJSONObject("data");
		maxId = dataObj.getInt("maxId");
		size = dataObj.getInt("size");
	}
	
	
	public void setMaxId(int maxId) 
	{
		// Sent as decimal text, e.g. 42 becomes "42".
		addParam("maxId", String.valueOf(maxId));
	}
	
	public int getMaxId() 
	{
		return maxId;
	}
	
	public int getSize() 
	{
		return size;
	}
}
