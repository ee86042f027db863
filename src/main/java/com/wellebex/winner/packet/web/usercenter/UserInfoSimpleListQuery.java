/*
 * Fetches brief profiles for several users at once, with the hs_openids passed as one string. Each
 * element of the reply's data array is mapped into a UserInfoSimple in array order.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.uc.model.UserInfoSimple;

import java.util.ArrayList;
import java.util.List;

public class UserInfoSimpleListQuery extends UcPacket {
    private List<UserInfoSimple> userInfoSimpleList;

    public UserInfoSimpleListQuery() {
        super("social");
        addParam("serviceType", "query_userextSp");
    }

    public UserInfoSimpleListQuery(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public List<UserInfoSimple> getUserInfoSimpleList() {
        return userInfoSimpleList;
    }

    public void setHsOpenIds(String hsOpenIds) {
        addParam("hs_openids", hsOpenIds);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
        com.wellebex.winner.json.JSONArray data = jsonObject.getJSONArray("data");
        int n = data.length();
        // An empty data array leaves userInfoSimpleList untouched. Before any non-empty reply the
        // getter returns null rather than an empty list, unlike QueryOauthInfo.
        if (n > 0) {
            userInfoSimpleList = new ArrayList<UserInfoSimple>(n);
            for (int i = 0; i < n; i++) {
                JSONObject item = data.getJSONObject(i);
                UserInfoSimple userInfoSimple = new UserInfoSimple();
                // user_alias maps to the nick name, while hs_openid and portrait_url keep their
                // meaning under matching setters.
                userInfoSimple.setNickName(item.getString("user_alias"));
                userInfoSimple.setHsOpenId(item.getString("hs_openid"));
                userInfoSimple.setPortraitUrl(item.getString("portrait_url"));
                // job_verify_status is optional and defaults to an empty string, while the other
                // three keys are read unconditionally.
                userInfoSimple.setJobVerifyStatus(item.has("job_verify_status")?item.getString("job_verify_status"):"");

                userInfoSimpleList.add(userInfoSimple);
            }
        }
    }
}
