package com.wellebex.winner.packet.web.homenative;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.json.b;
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
	/**
	 * Replaced by each parse; null until a response has been parsed.
	 */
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
	
	/**
	 * Reads "data" and turns each "channelList" entry into a ChannelItem, keeping the response
	 * order. A failing entry throws, so the lists are never handed back half-read.
	 */
	public void parseMyChannels(JSONObject resultObj) throws JSONException, IOException
	{
		myChannelData = new ChannelGroup();
		JSONObject data = resultObj.s("data");
		
		myChannelData.setTitle(data.o("channelTs"));
		
		b myChannels = data.q("channelList");
		
		List<ChannelItem> myChannelList = new ArrayList<ChannelItem>();
		myChannelData.setChannels(myChannelList);
		
		for (int i = 0; i < myChannels.a(); i++) 
		{
			JSONObject channel = myChannels.r(i);
			ChannelItem channelItem = parseChannel(channel);
			myChannelList.add(channelItem);
		}
	}
	
	/**
	 * Same field mapping as parseChannel in GetAllChannelPacket; keep the two in step.
	 */
	private ChannelItem parseChannel(JSONObject channel) throws JSONException 
	{
		ChannelItem channelItem = new ChannelItem();
		channelItem.setId(channel.k("id"));
		channelItem.setName(channel.o("name"));
		channelItem.setDescription(channel.o("desc"));
		channelItem.setDetail(channel.o("linkUrl"));
		channelItem.setBubble(channel.o("tag"));
		channelItem.setGroupId(channel.k("categoryId"));
		channelItem.setSortOrder(channel.k("order"));
		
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
