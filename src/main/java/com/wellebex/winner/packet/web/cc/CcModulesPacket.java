/*
 * Asks the "tcc" service for its latest modules and keeps the usable ones from the reply. Setters
 * add version, channel, platform and a module list as request params before sending. On the reply,
 * parseData builds CcModule entries that getModules returns.
 */
package com.wellebex.winner.packet.web.cc;

import android.text.TextUtils;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.trade.model.TypeName;
import com.wellebex.winner.tools.WinnerUtils;

import java.util.ArrayList;
import java.util.List;

public class CcModulesPacket extends ClientConfigBasePacket
{
    private List<CcModule> modules;
    
    public CcModulesPacket()
    {
        super("tcc", "getLatestMod");
    }
    
    public CcModulesPacket(HttpResponse2 response)
    {
        super(response);
    }
    
    public void setVersion(String version)
    {
        addParam("version", version);
    }
    
    public void setChannel(String channel)
    {
        addParam("channel", channel);
    }
    
    public void setPlatform(String platform)
    {
        addParam("platform", platform);
    }
    
    /**
     * Joins each entry as name:type with ";" between entries, so two entries give something like
     * "a:1;b:2". A null or empty array adds no modules param at all.
     */
    public void setModules(TypeName[] typenames)
    {
        if (typenames == null || typenames.length == 0)
            return;
        String modules = "";
        for (TypeName tn : typenames)
        {
            if (modules.length() > 0)
                modules += ";";
            modules += tn.getName() + ":" + tn.getType();
        }
        addParam("modules", modules);
    }
    
    /**
     * Keeps only items whose error_no parses to 0; a non-numeric error_no becomes -1 and is
     * skipped. The list is created on the first item with error_no 0, even when that item's url is
     * empty. So getModules returns null if no item had error_no 0, and may return an empty list if
     * every such item lacked a url.
     */
    @Override
    protected void parseData(JSONObject data) throws JSONException
    {
        JSONArray list = data.getJSONArray("modules");
        for (int i = 0; i < list.length(); i++)
        {
            JSONObject item = list.getJSONObject(i);
            int errorNo = WinnerUtils.parseIntOrDefault(item.getString("error_no"), -1);
            if (errorNo == 0)
            {
                if (modules == null)
                    modules = new ArrayList<CcModule>();
                String url = item.getString("mod_url"); //可能为空字符串
                if (!TextUtils.isEmpty(url))
                {
                    CcModule m = new CcModule(item.getString("mod_version"), item.getString("mod_name"), url);
                    modules.add(m);
                }
            }
        }
    }

    public List<CcModule> getModules()
    {
        return modules;
    }

    /**
     * Inner, non-static class, so each module holds a reference to its packet; it passes version
     * first and name second to the TypeName constructor and adds the download url.
     */
    public class CcModule extends TypeName
    {
        private static final long serialVersionUID = 3672303395060840576L;
        String url;

        public CcModule(String version, String name, String url)
        {
            super(version, name);
            this.url = url;
        }

        public String getUrl()
        {
            return url;
        }
    }
}
