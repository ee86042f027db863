/*
 * Uploads a portrait image with its image type for an hs_openid and keeps the portrait URL from
 * the reply. It is the only packet here whose constructor also calls setBody, with "POST", before
 * adding serviceType. The image string is added as given.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class UploadPortrait extends UcPacket {
    private String portraitUrl;

    public UploadPortrait() {
        super("social");
        setBody("POST");
        addParam("serviceType", "uploadPortrait");
    }

    public UploadPortrait(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public void setHsOpenId(String hsOpenId) {
        addParam("hs_openid", hsOpenId);
    }

    public void setPortraitImg(String protraitImg) {
        addParam("portrait_img", protraitImg);
    }

    public void setImgType(String imgType) {
        addParam("img_type", imgType);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
        portraitUrl = jsonObject.getString("portrait_url");
    }
}
