package com.wellebex.winner.packet.web.homenative;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.json.b;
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
	/**
	 * Not sent; setAppVersion adds its argument directly as the "appv" parameter.
	 */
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
	
	/**
	 * Options and tags are parallel lists. Index i in both comes from the same "msgs" entry: its
	 * "icon" and its "msg".
	 */
	@Override
	protected void parseData(JSONObject resultObj) throws JSONException, IOException
	{
		scrollData = new HomeSearchData();
		
		JSONObject data = resultObj.s("data");
		b msgs = data.q("msgs");
		
		// The header holds the response "ts" value.
		scrollData.setHeader(data.o("ts"));
		List<String> options = new ArrayList<String>();
		List<String> tags = new ArrayList<String>();
		scrollData.setOptions(options);
		scrollData.setTags(tags);
		
		for (int i = 0; i < msgs.a(); i++) 
		{
			JSONObject msg = msgs.r(i);
			
			options.add(msg.o("icon"));
			tags.add(msg.o("msg"));
		}
	}
	
	public void setTs(String ts) 
	{
		addParam("ts", ts);
	}
	
	public void setAppVersion(String appVersion) 
	{
		addParam("appv", appVersion);
	}
	
	
	public HomeSearchData getScrollData() 
	{
		return scrollData;
	}
}
