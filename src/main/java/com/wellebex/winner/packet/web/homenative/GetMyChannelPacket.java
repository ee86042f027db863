/*
 * Fetches the user's own channels from index/v2/getMyChannel and builds a ChannelGroup holding one
 * flat channel list. Requests take channelTs and hsOpenid parameters. parseData delegates to
 * parseMyChannels, whose result is read through getMyChannelData and is null before parsing. Each
 * channel entry is decoded by a local parseChannel that reads the same fields as the one in
 * GetAllChannelPacket, so the two must change together if the channel format changes.
 */
package com.wellebex.winner.packet.web.homenative;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.homenative.model.channel.ChannelGroup;
import com.wellebex.winner.packet.web.homenative.model.channel.ChannelItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取我的频道
 *
 */
public class GetMyChannelPacket extends HomeBasePacket
{
	private ChannelGroup myChannelData;
	
	public GetMyChannelPacket() 
	{
		super("index/v2/getMyChannel");
	}

	public GetMyChannelPacket(HttpResponse2 response) 
	{
		super(response);
	}
	
	@Override
	protected void parseData(JSONObject resultObj) throws JSONException, IOException 
	{
		parseMyChannels(resultObj);
	}
	
	public void parseMyChannels(JSONObject resultObj) throws JSONException, IOException
	{
		myChannelData = new ChannelGroup();
		JSONObject data = resultObj.getJSONObject("data");
		
		// The channelTs string is stored as the group's title.
		myChannelData.setTitle(data.getString("channelTs"));
		
		JSONArray myChannels = data.getJSONArray("channelList");
		
		List<ChannelItem> myChannelList = new ArrayList<ChannelItem>();
		myChannelData.setChannels(myChannelList);
		
		// Channels are appended in the order the server lists them.
		for (int i = 0; i < myChannels.length(); i++) 
		{
			JSONObject channel = myChannels.getJSONObject(i);
			ChannelItem channelItem = parseChannel(channel);
			myChannelList.add(channelItem);
		}
	}
	
	/**
	 * Reads id, categoryId and order as ints and maps linkUrl to detail and tag to bubble.
	 */
	private ChannelItem parseChannel(JSONObject channel) throws JSONException 
	{
		ChannelItem channelItem = new ChannelItem();
		channelItem.setId(channel.getInt("id"));
		channelItem.setName(channel.getString("name"));
		channelItem.setDescription(channel.getString("desc"));
		channelItem.setDetail(channel.getString("linkUrl"));
		channelItem.setBubble(channel.getString("tag"));
		channelItem.setGroupId(channel.getInt("categoryId"));
		channelItem.setSortOrder(channel.getInt("order"));
		
		return channelItem;
	}
	
	public void setChannelTs(String channelTs)
	{
		addParam("channelTs", channelTs);
	}
	
	public void setHsOpenid(String hsOpenId)
	{
		addParam("hsOpenid", hsOpenId);
	}
	
	public ChannelGroup getMyChannelData() 
	{
		return myChannelData;
	}
}
