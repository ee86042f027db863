/*
 * Sends a search query with paging, type and user params, and splits the reply into three result
 * lists: users, plans and market codes. setContent URL-encodes the query before adding it.
 * parseData reads the nested "data" object, and each list getter returns what that parse built.
 */
package com.wellebex.winner.packet.web.search;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.model.WinnerCodeInfo;
import com.wellebex.winner.quote.tdc.base.QiiStockUtils;
import com.wellebex.winner.search.adapter.SearchPlan;
import com.wellebex.winner.search.adapter.SearchUser;
import com.wellebex.winner.utils.JsonUtils2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SearchPacket extends BaseSearchPacket
{
    private List<WinnerCodeInfo> codeInfos;
    private List<SearchPlan> plans;
    private List<SearchUser> users;
    /**
     * Null until parseData runs; afterwards a list that may be empty.
     */
    public List<WinnerCodeInfo> getCodeInfos()
    {
        return codeInfos;
    }
    
    public List<SearchPlan> getPlans()
    {
        return plans;
    }
    
    public List<SearchUser> getUsers()
    {
        return users;
    }
    
    public SearchPacket(HttpResponse2 response)
    {
        super(response);
    }
    public SearchPacket()
    {
        super("search.do");
        setRawBody("search001");
    }
    
    /**
     * Encodes the text as UTF-8 form data before adding it, so "a b" becomes "a+b". If encoding
     * throws, the raw text is added instead; Java requires UTF-8 support, so that branch is not
     * expected to run.
     */
    public void setContent(String strContent)
    {
        try
        {
            strContent = URLEncoder.encode(strContent, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        addParam("content", strContent);
    }
    
    public void setStart(String start)
    {
        addParam("start", start);
    }

    public void setLimit(String limit)
    {
        addParam("limit", limit);
    }
    
    public void setType(String type)
    {
        addParam("type", type);
    }
    
    public void setHsOpenid(String hsOpenid)
    {
        addParam("hs_openid", hsOpenid);
    }

    /**
     * All three lists are recreated on each call, so after a parse the getters return lists, never
     * null. A section missing from the reply gives an empty list rather than an error.
     */
    @Override
    protected void parseData(JSONObject data) throws JSONException, IOException
    {
        codeInfos = new ArrayList<WinnerCodeInfo>();
        plans = new ArrayList<SearchPlan>();
        users = new ArrayList<SearchUser>();
        JSONObject obj = data.getJSONObject("data");
        
        // The null check skips the user section when JsonUtils2.getJSONArray yields null.
        JSONArray userlist = JsonUtils2.getJSONArray(obj, "user");
        if (userlist != null)
        {
            // Each user entry gets seven keys copied onto a SearchUser through
            // JsonUtils2.getString, in the key-to-setter pairing written here.
            for (int i = 0; i < userlist.length(); i++)
            {
                SearchUser item = new SearchUser();
                item.setFollowerCount(JsonUtils2.getString(userlist.getJSONObject(i), "degree_code"));
                item.setAvatar2(JsonUtils2.getString(userlist.getJSONObject(i), "user_alias"));
                item.setNickname(JsonUtils2.getString(userlist.getJSONObject(i), "portrait_url"));
                item.setLevel(JsonUtils2.getString(userlist.getJSONObject(i), "follow"));
                item.setStockCount(JsonUtils2.getString(userlist.getJSONObject(i), "job_title"));
                item.setAvatar(JsonUtils2.getString(userlist.getJSONObject(i), "job_verify_status"));
                item.setUserId(JsonUtils2.getString(userlist.getJSONObject(i), "hs_openid"));
                users.add(item);
            }
        }
        
        // Plan entries follow the same pattern: seven keys are copied through JsonUtils2.getString
        // onto a SearchPlan.
        JSONArray planlist = JsonUtils2.getJSONArray(obj, "plan");
        if (planlist != null)
        {
            for (int i = 0; i < planlist.length(); i++)
            {
                SearchPlan item = new SearchPlan();
                item.setCode(JsonUtils2.getString(planlist.getJSONObject(i), "code"));
                item.setName(JsonUtils2.getString(planlist.getJSONObject(i), "name"));
                item.setUserName(JsonUtils2.getString(planlist.getJSONObject(i), "user_alias"));
                item.setFollowFlag(JsonUtils2.getString(planlist.getJSONObject(i), "follow"));
                item.setTypeTag(JsonUtils2.getString(planlist.getJSONObject(i), "job_verify_status"));
                item.setPlanId(JsonUtils2.getString(planlist.getJSONObject(i), "id"));
                item.setRemark(JsonUtils2.getString(planlist.getJSONObject(i), "hs_openid"));
                plans.add(item);
            }
        }
        
        // Market entries read code, market_type and name directly with getString and getInt,
        // unlike the user and plan sections.
        JSONArray codelist = JsonUtils2.getJSONArray(obj, "market");
        if (codelist != null)
        {
            for (int i = 0; i < codelist.length(); i++)
            {
                WinnerCodeInfo item = new WinnerCodeInfo(codelist.getJSONObject(i).getString("code"), codelist.getJSONObject(i).getInt("market_type"));
                // code_type is applied only when QiiStockUtils.isUsExchangeCode accepts it;
                // otherwise the item keeps whatever type its constructor set from market_type.
                if(QiiStockUtils.isUsExchangeCode(JsonUtils2.getString(codelist.getJSONObject(i), "code_type"))){
                	item.setCodeType(codelist.getJSONObject(i).getString("code_type"));
                }
                item.setName(codelist.getJSONObject(i).getString("name"));
                codeInfos.add(item);
            }
        }
    }
}
