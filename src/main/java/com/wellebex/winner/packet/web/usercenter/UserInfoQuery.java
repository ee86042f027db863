/*
 * Fetches one user's extended profile by hs_openid and maps the reply into a UserInfo. parseData
 * reads the nested data object, copies nineteen fields read unconditionally and three optional
 * ones with defaults. getUserInfo returns the result, which is null until parsing has run.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.uc.model.UserInfo;

public class UserInfoQuery extends UcPacket {
    private UserInfo userInfo;

    public UserInfoQuery() {
        super("social");
        addParam("serviceType", "query_userextSingle");
    }

    public UserInfoQuery(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setHsOpenId(String hsOpenId) {
        addParam("hs_openid", hsOpenId);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
        // Every field comes from the nested data object, not from the top level of the reply.
        JSONObject data = jsonObject.getJSONObject("data");
        // A new UserInfo is built on each parse, so a second parse replaces the earlier object
        // instead of updating it.
        userInfo = new UserInfo();
        userInfo.setUserAlias(data.getString("user_alias"));
        userInfo.setGender(data.getString("gender"));
        userInfo.setPortraitUrl(data.getString("portrait_url"));
        userInfo.setCompanyName(data.getString("company_name"));
        userInfo.setFansNum(data.getString("fans_num"));
        userInfo.setExperience(data.getString("experience"));
        userInfo.setIntegratio(data.getString("integration"));
        userInfo.setDegreeCode(data.getString("degree_code"));
        userInfo.setVerifyInfo(data.getString("verify_info"));
        userInfo.setJobVerifyStatus(data.getString("job_verify_status"));
        userInfo.setJobVerifyDatetime(data.getString("job_verify_datetime"));
        userInfo.setIdentityVerifyStatus(data.getString("identity_verify_status"));
        userInfo.setJobTitle(data.getString("job_title"));
        userInfo.setMaterialType(data.getString("material_type"));
        userInfo.setMaterialUrl(data.getString("material_url"));
        userInfo.setFollowNum(data.getString("follow_num"));
        userInfo.setQueryfansTime(data.getString("queryfans_time"));
        userInfo.setRemark(data.getString("remark"));
        userInfo.setPasswdStatus(data.getString("passwd_status"));
        // When these optional keys are absent they get defaults: alias_status falls back to "1",
        // while newFans and email fall back to empty strings rather than null.
        userInfo.setUserAliasStatus(data.has("alias_status") ? data.getString("alias_status") : "1");
        userInfo.setNewFans(data.has("newFans") ? data.getString("newFans") : "");
        userInfo.setEmail(data.has("email") ? data.getString("email") : "");
    }
}
