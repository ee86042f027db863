/*
 * Fetches home banners from index/v2/getBanner and keeps the ad list plus the ts, adTs and userNum
 * strings from the reply. Outgoing requests carry ts and adTs parameters set via setTs and
 * setAdTs. Those setters only add request parameters, while getTs and getAdTs return the parsed
 * fields, which stay null until parseData runs.
 */
package com.wellebex.winner.packet.web.homenative;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.homenative.model.HomeAdData;
import com.wellebex.winner.utils.JsonUtils2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取广告Banner
 *
 */
public class GetBannerPacket extends HomeBasePacket
{
	private List<HomeAdData> banners;
	private String ts;
	private String adTs;
	private String userNum;
	
	public GetBannerPacket()
	{
    	super("index/v2/getBanner");
    }
	
	public GetBannerPacket(HttpResponse2 response)
    {
    	super(response);
    }
	
    @Override
    protected void parseData(JSONObject resultObj)
    		throws JSONException, IOException 
    {
    	JSONObject data = resultObj.getJSONObject("data");
    	// The banner object only supplies userNum; when JsonUtils2 returns null for it, userNum
    	// stays null and parsing goes on.
    	JSONObject fakeNumObj = JsonUtils2.getJSONObject(data, "banner");
    	if (fakeNumObj != null) 
		{
    		userNum = JsonUtils2.getString(fakeNumObj, "userNum");
		}
		
    	JSONArray ads = data.getJSONArray("ads");
		ts = JsonUtils2.getString(data, "ts");
		adTs = JsonUtils2.getString(data, "adTs");
		
        // Presized to the ads count; each element is cast straight to JSONObject, so the array is
        // expected to hold objects only.
        banners = new ArrayList<HomeAdData>(ads.length());
        for(int i=0;i<ads.length();i++){
            JSONObject ad = (JSONObject) ads.get(i);
            banners.add(parseAd(ad));
        }
    }
    
    /**
     * Any exception while reading the four fields makes this return null, and parseData adds that
     * null to banners as it is, so users of getBanners must allow null entries. The hsUrl value is
     * stored as the event.
     */
    public HomeAdData parseAd(JSONObject ad)
    {
        HomeAdData adData = new HomeAdData();
        
        try 
        {
			adData.setImg(JsonUtils2.getString(ad, "img"));
			adData.setEvt(JsonUtils2.getString(ad, "hsUrl"));
			adData.setText(JsonUtils2.getString(ad, "text"));
			adData.setRemark(JsonUtils2.getString(ad, "remark"));
		} 
        catch (Exception e) 
        {
        	adData = null;
		}
        
        return adData;
    }


    public List<HomeAdData> getBanners()
    {
        return banners;
    }
    
    public String getTs()
    {
        return ts;
    }

	public void setTs(String ts) 
	{
		addParam("ts", ts);
	}
	
    public String getAdTs()
    {
        return adTs;
    }
    
    public void setAdTs(String adTs) 
	{
		addParam("adTs", adTs);
	}
    
    public String getUserNum()
    {
    	return userNum;
    }
}
