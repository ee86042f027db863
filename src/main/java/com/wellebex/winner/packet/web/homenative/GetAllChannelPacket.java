/*
 * Requests the full channel catalogue from index/v2/getAllChannel and turns the reply's data
 * object into a ChannelCategoryGroup. The no-argument constructor builds an outgoing request whose
 * parameters are added through the setters, and the response constructor wraps a reply. The
 * parseData hook delegates to parseChannels, which reads a top-level channel list and a category
 * list. Each category carries its own nested channel list, and both levels are decoded by the same
 * parseChannel. getChannelData returns null until parsing has run.
 */
package com.wellebex.winner.packet.web.homenative;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.homenative.model.channel.ChannelCategory;
import com.wellebex.winner.packet.web.homenative.model.channel.ChannelCategoryGroup;
import com.wellebex.winner.packet.web.homenative.model.channel.ChannelItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取所有的频道
 *
 */
public class GetAllChannelPacket extends HomeBasePacket
{
	/**
	 * Built fresh on each parseChannels call, so parsing again replaces earlier results rather
	 * than merging with them.
	 */
	private ChannelCategoryGroup channelData;
	
	public GetAllChannelPacket() 
	{
		super("index/v2/getAllChannel");
	}

	public GetAllChannelPacket(HttpResponse2 response) 
	{
		super(response);
	}
	
	@Override
	protected void parseData(JSONObject resultObj) throws JSONException, IOException 
	{
		parseChannels(resultObj);
	}
	
	public void parseChannels(JSONObject resultObj) throws JSONException, IOException
	{
		channelData = new ChannelCategoryGroup();
		JSONObject data = resultObj.getJSONObject("data");
		
		channelData.setChannelTs(data.getString("channelTs"));
		// The categoryTs string is what ends up in the group's subtitle.
		channelData.setSubtitle(data.getString("categoryTs"));
		
		JSONArray channels = data.getJSONArray("channelList");
		JSONArray categories = data.getJSONArray("categoryList");
		
		List<ChannelItem> favoriList = new ArrayList<ChannelItem>();
		List<ChannelCategory> channelcategories = new ArrayList<ChannelCategory>();
		
		channelData.setChannels(favoriList);
		channelData.setCategories(channelcategories);
		
		// Top-level channels keep the server's array order; for example a channelList of three
		// entries yields a three-element list in the same order.
		for (int i = 0; i < channels.length(); i++) 
		{
			JSONObject channel = channels.getJSONObject(i);
			ChannelItem channelItem = parseChannel(channel);
			favoriList.add(channelItem);
		}
		
		for (int i = 0; i < categories.length(); i++) 
		{
			JSONObject category = categories.getJSONObject(i);
			ChannelCategory channelCategory = parseCategory(category);
			channelcategories.add(channelCategory);
		}
	}
	
	/**
	 * Reads id and order as ints, stores the iconUrl string as the description, then decodes the
	 * category's own channelList in array order.
	 */
	private ChannelCategory parseCategory(JSONObject jsonObject) throws JSONException 
	{
		ChannelCategory channelCategory = new ChannelCategory();
		
		channelCategory.setId(jsonObject.getInt("id"));
		channelCategory.setName(jsonObject.getString("name"));
		channelCategory.setDescription(jsonObject.getString("iconUrl"));
		channelCategory.setOrder(jsonObject.getInt("order"));
		
		JSONArray channelsStr = jsonObject.getJSONArray("channelList");
		List<ChannelItem> channelItems = new ArrayList<ChannelItem>();
		channelCategory.setItems(channelItems);
		
		for (int i = 0; i < channelsStr.length(); i++) 
		{
			JSONObject channel = channelsStr.getJSONObject(i);
			ChannelItem channelItem = parseChannel(channel);
			channelItems.add(channelItem);
		}
		
		return channelCategory;
	}
	
	/**
	 * Shared shape for top-level and nested channels: id, categoryId and order are read as ints,
	 * linkUrl is stored as the detail and tag as the bubble.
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
	
	public void setCategoryTs(String categoryTs)
	{
		addParam("categoryTs", categoryTs);
	}
	
	/**
	 * hsOpenid is the only request parameter here that is not a timestamp.
	 */
	public void setHsOpenid(String hsOpenId)
	{
		addParam("hsOpenid", hsOpenId);
	}
	
	public ChannelCategoryGroup getChannelData()
	{
		return channelData;
	}
}
