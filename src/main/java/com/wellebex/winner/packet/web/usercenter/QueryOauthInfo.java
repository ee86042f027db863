/*
 * Lists the third-party accounts bound to an hs_openid for a platform under a fixed tuc_login
 * value. parseData turns each element of the reply's data array into a ThirdUserInfo, in array
 * order, and getThirdUserInfoList returns that list, which is null until parsing has run.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.uc.model.ThirdUserInfo;

import java.util.ArrayList;
import java.util.List;

public class QueryOauthInfo extends UcPacket {
    private List<ThirdUserInfo> thirdUserInfoList;

    public QueryOauthInfo() {
        super("mLogin");
        addParam("tuc_login", "queryOauthInfo");
    }

    public QueryOauthInfo(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public List<ThirdUserInfo> getThirdUserInfoList() {
        return thirdUserInfoList;
    }

    public void setPlatform(String platform) {
        addParam("platform", platform);
    }

    public void setHsOpenId(String hsOpenId) {
        addParam("hs_openid", hsOpenId);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
        com.wellebex.winner.json.JSONArray data = jsonObject.getJSONArray("data");
        int n = data.length();
        // The list is created even when data is empty, so after parsing the getter returns an
        // empty list, not null. Each parse replaces the previous list.
        thirdUserInfoList = new ArrayList<ThirdUserInfo>(n);
        {
            for (int i = 0; i < n; i++) {
                JSONObject item = data.getJSONObject(i);
                ThirdUserInfo thirdUserInfo = new ThirdUserInfo();
                // Reply keys map to differently named properties: platform becomes the third name,
                // user_account the hs_openid and user_alias the nick name.
                thirdUserInfo.setThirdName(item.getString("platform"));
                thirdUserInfo.setHsOpenId(item.getString("user_account"));
                thirdUserInfo.setNickName(item.getString("user_alias"));
                thirdUserInfo.setPortraitUrl(item.getString("portrait_url"));

                thirdUserInfoList.add(thirdUserInfo);
            }
        }
    }
}
