/*
 * Fetches ticker messages from getScrollMessage and packs them into a HomeSearchData. The reply's
 * ts becomes the header. Each msgs entry adds its icon to the options list and its text to the
 * tags list at the same index, so the two lists stay parallel. Requests take ts and appv
 * parameters.
 */
package com.wellebex.winner.packet.web.homenative;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.homenative.model.HomeSearchData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取滚动讯息
 *
 */
public class GetScrollMessagePacket extends HomeBasePacket
{
	private String appVersion = "0";
	private HomeSearchData scrollData;
	
	public GetScrollMessagePacket()
	{
		super("getScrollMessage");
	}
	
	public GetScrollMessagePacket(HttpResponse2 response)
	{
		super(response);
	}
	
	@Override
	protected void parseData(JSONObject resultObj) throws JSONException, IOException
	{
		scrollData = new HomeSearchData();
		
		JSONObject data = resultObj.getJSONObject("data");
		JSONArray msgs = data.getJSONArray("msgs");
		
		scrollData.setHeader(data.getString("ts"));
		List<String> options = new ArrayList<String>();
		List<String> tags = new ArrayList<String>();
		scrollData.setOptions(options);
		scrollData.setTags(tags);
		
		// For example, two messages give options [icon0, icon1] and tags [msg0, msg1]; index i in
		// one list belongs with index i in the other.
		for (int i = 0; i < msgs.length(); i++) 
		{
			JSONObject msg = msgs.getJSONObject(i);
			
			options.add(msg.getString("icon"));
			tags.add(msg.getString("msg"));
		}
	}
	
	public void setTs(String ts) 
	{
		addParam("ts", ts);
	}
	
	/**
	 * Sent under the key appv using the argument passed in; the appVersion field is not read here.
	 */
	public void setAppVersion(String appVersion) 
	{
		addParam("appv", appVersion);
	}
	
	
	public HomeSearchData getScrollData() 
	{
		return scrollData;
	}
}
