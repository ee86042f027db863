/*
 * Base for collector reports sent as a JSON POST body to "collector/collect", each tagged with a
 * subclass code. The constructor always adds the device id, and adds the stored open id only when
 * it is non-empty. initRequest sets the request URL from a static key that is shared by every
 * collector, so setSignKey has to be called before requests go out.
 */
package com.wellebex.winner.packet.web.track;

import android.text.TextUtils;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.cache.DeviceHelper;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.packet.web.JacksonWebPacket;
import com.wellebex.winner.packet.web.JsonRequestParams;
import com.wellebex.winner.packet.web.WebRequestParams;

import java.io.IOException;
import java.text.SimpleDateFormat;

/**
 * 信息收集器
 */
public abstract class CollectorPacket extends JacksonWebPacket {
    /**
     * This is static, so one value serves every collector instance. It is separate from
     * TrackPacket's key.
     */
    private static String signKey;

    /**
     * This is protected so that subclasses format their epoch-millisecond times with a local
     * pattern that has a 'T' separator and no zone.
     */
    protected SimpleDateFormat dateFormat;

    public CollectorPacket(String code) {
        super("collector/collect", code);
        setFlag(true);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        setBody("POST");
        String wellebexUid = WinnerApplication.getInstance().getAppManager().getClientPrefs().getString("hs_openid");
        if (!TextUtils.isEmpty(wellebexUid)) {
            addParam("hsOpenId", wellebexUid);
        }
        addParam("imei", DeviceHelper.getInstance().getDeviceInfo().getDeviceId());
    }

    @Override
    protected WebRequestParams newRequestParams(String url, String body) {
        // Makes the parameters travel as a JSON body rather than as form fields.
        return new JsonRequestParams(url, body);
    }

    @Override
    protected void initRequest() {
        // If setSignKey was never called, the URL is set to null.
        request.setUrl(signKey);
    }

    @Override
    protected void parseData(JSONObject json) throws JSONException, IOException {

    }

    public static void setSignKey(String signKey) {
        CollectorPacket.signKey = signKey;
    }
}
