/*
 * Asks the "tcc" service whether a hot patch exists for the given channel, version code and fix
 * version. Setters add these as request params. parseData records the patch url, whether a patch
 * is available and, only then, its file name.
 */
package com.wellebex.winner.packet.web.cc;

import android.text.TextUtils;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

public class HotPatchPacket extends ClientConfigBasePacket
{
    private String filename;
    private String patchUrl;
    private boolean patchAvailable;
    
    public HotPatchPacket()
    {
        super("tcc", "getDroidHotPatch.jsp");
        setFlag(true);
        setRawBody("tcc002");
    }
    
    public HotPatchPacket(HttpResponse2 response)
    {
        super(response);
    }

    public void setChannel(String channel)
    {
        addParam("channel", channel);
    }

    public void setVersionCode(String versionCode)
    {
        addParam("version_code", versionCode);
    }


    public void setFixVersion(String fixVersion)
    {
        addParam("fix_version", fixVersion);
    }

    /**
     * A patch counts as available only when patch_url is present and non-empty. The filename is
     * read only in that case; otherwise it stays at its earlier value, which is null on a fresh
     * packet.
     */
    @Override
    protected void parseData(JSONObject data) throws JSONException
    {
        patchUrl = data.has("patch_url") ? data.getString("patch_url") : null;
        if (TextUtils.isEmpty(patchUrl)) {
            patchAvailable = false;
        } else {
            patchAvailable = true;
            filename = data.has("filename") ? data.getString("filename") : null;
        }
    }

    public String getFilename()
    {
        return filename;
    }

    public String getPatchUrl()
    {
        return patchUrl;
    }

    public boolean isPatchAvailable()
    {
        return patchAvailable;
    }
}
