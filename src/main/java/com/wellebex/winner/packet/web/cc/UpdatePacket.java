/*
 * Asks for the latest app update for a channel and version, then parses the update flags, target
 * version code, notes, download url, grey-release flag and list, and optional splash into fields.
 * The getters expose these values after parseData has run on a reply.
 */
package com.wellebex.winner.packet.web.cc;

import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.utils.NumberUtils;

public class UpdatePacket extends ClientConfigBasePacket
{
    private String content;
    private int versionCode;
    private String url;
    private boolean forceUpdate;
    private boolean updateAvailable;
    private boolean grey;
    private String greyMacs;
    private String splash;

    /**
     * Passes null as the datatype, unlike the other client-config packets.
     */
    public UpdatePacket()
    {
        super(null, "getLatestDroid");
    }

    public UpdatePacket(HttpResponse2 response)
    {
        super(response);
    }

    public void setChannel(String channel)
    {
        addParam("channel", channel);
    }

    public void setVersion(String version)
    {
        addParam("version", version);
    }

    /**
     * Only splash is guarded by has; the other keys are read directly with getString. The three
     * flags use false as the fallback passed in, and version falls back to 0, so a value like
     * "abc" yields a version code of 0.
     */
    @Override
    protected void parseData(JSONObject data) throws JSONException
    {
        updateAvailable = NumberUtils.parseBoolean(data.getString("update"), false);
        versionCode = WinnerUtils.parseIntOrDefault(data.getString("version"), 0);
        content = data.getString("content");
        url = data.getString("url");
        forceUpdate = NumberUtils.parseBoolean(data.getString("force"), false);
        grey = NumberUtils.parseBoolean(data.getString("grey"), false);
        greyMacs = data.getString("grey_macs");
        splash = data.has("splash") ? data.getString("splash") : null;
    }

    public String getSplash()
    {
        return splash;
    }

    public int getVersionCode()
    {
        return versionCode;
    }

    public String getContent()
    {
        return content;
    }

    public String getUrl()
    {
        return url;
    }

    public boolean isForceUpdate()
    {
        return forceUpdate;
    }

    public boolean isUpdateAvailable()
    {
        return updateAvailable;
    }

    public boolean isGrey()
    {
        return grey;
    }

    public String getGreyMacs()
    {
        return greyMacs;
    }

}
