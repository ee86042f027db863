package com.wellebex.winner.packet.web.homenative;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.json.b;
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
	 * Replaced by each parse; null until a response has been parsed.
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
	
	/**
	 * Builds a fresh group from the "data" object: the top-level "channelList" entries go to the
	 * channels list and each "categoryList" entry becomes a category with its own channel list.
	 * Entries keep their order in the response.
	 */
	public void parseChannels(JSONObject resultObj) throws JSONException, IOException
	{
		channelData = new ChannelCategoryGroup();
		JSONObject data = resultObj.s("data");
		
		channelData.setChannelTs(data.o("channelTs"));
		channelData.setSubtitle(data.o("categoryTs"));
		
		b channels = data.q("channelList");
		b categories = data.q("categoryList");
		
		List<ChannelItem> favoriList = new ArrayList<ChannelItem>();
		List<ChannelCategory> channelcategories = new ArrayList<ChannelCategory>();
		
		channelData.setChannels(favoriList);
		channelData.setCategories(channelcategories);
		
		// A failure on any entry throws out of this method, so no partial list is returned to the
		// caller.
		for (int i = 0; i < channels.a(); i++) 
		{
			JSONObject channel = channels.r(i);
			ChannelItem channelItem = parseChannel(channel);
			favoriList.add(channelItem);
		}
		
		for (int i = 0; i < categories.a(); i++) 
		{
			JSONObject category = categories.r(i);
			ChannelCategory channelCategory = parseCategory(category);
			channelcategories.add(channelCategory);
		}
	}
	
	/**
	 * Nested channels are read with the same parseChannel mapping as the top-level list, so both
	 * kinds of item carry the same fields.
	 */
	private ChannelCategory parseCategory(JSONObject jsonObject) throws JSONException 
	{
		ChannelCategory channelCategory = new ChannelCategory();
		
		channelCategory.setId(jsonObject.k("id"));
		channelCategory.setName(jsonObject.o("name"));
		channelCategory.setDescription(jsonObject.o("iconUrl"));
		channelCategory.setOrder(jsonObject.k("order"));
		
		b channelsStr = jsonObject.q("channelList");
		List<ChannelItem> channelItems = new ArrayList<ChannelItem>();
		channelCategory.setItems(channelItems);
		
		for (int i = 0; i < channelsStr.a(); i++) 
		{
			JSONObject channel = channelsStr.r(i);
			ChannelItem channelItem = parseChannel(channel);
			channelItems.add(channelItem);
		}
		
		return channelCategory;
	}
	
	/**
	 * Same field mapping as parseChannel in GetMyChannelPacket; change both together so channel
	 * items match across the two packets.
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
	
	/**
	 * Request parameter only; the value read back from a response is kept in channelData, not
	 * here.
	 */
	public void setChannelTs(String channelTs)
	{
		addParam("channelTs", channelTs);
	}
	
	public void setCategoryTs(String categoryTs)
	{
		addParam("categoryTs", categoryTs);
	}
	
	public void setHsOpenid(String hsOpenId)
	{
		addParam("hsOpenid", hsOpenId);
	}
	
	public ChannelCategoryGroup getChannelData()
	{
		return channelData;
	}
}
