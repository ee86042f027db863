package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.packet.web.uc.model.UserInfo;

/**
 * Fetches one user's extended profile; userInfo stays null until a response has been parsed.
 */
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
        JSONObject data = jsonObject.s("data");
        userInfo = new UserInfo();
        userInfo.setUserAlias(data.o("user_alias"));
        userInfo.setGender(data.o("gender"));
        userInfo.setPortraitUrl(data.o("portrait_url"));
        userInfo.setCompanyName(data.o("company_name"));
        userInfo.setFansNum(data.o("fans_num"));
        userInfo.setExperience(data.o("experience"));
        userInfo.setIntegratio(data.o("integration"));
        userInfo.setDegreeCode(data.o("degree_code"));
        userInfo.setVerifyInfo(data.o("verify_info"));
        userInfo.setJobVerifyStatus(data.o("job_verify_status"));
        userInfo.setJobVerifyDatetime(data.o("job_verify_datetime"));
        userInfo.setIdentityVerifyStatus(data.o("identity_verify_status"));
        userInfo.setJobTitle(data.o("job_title"));
        userInfo.setMaterialType(data.o("material_type"));
        userInfo.setMaterialUrl(data.o("material_url"));
        userInfo.setFollowNum(data.o("follow_num"));
        userInfo.setQueryfansTime(data.o("queryfans_time"));
        userInfo.setRemark(data.o("remark"));
        userInfo.setPasswdStatus(data.o("passwd_status"));
        // Only these three keys get fallbacks when data.d is false: alias_status becomes "1", and
        // newFans and email become empty strings. All other fields are copied as returned.
        userInfo.setUserAliasStatus(data.d("alias_status") ? data.o("alias_status") : "1");
        userInfo.setNewFans(data.d("newFans") ? data.o("newFans") : "");
        userInfo.setEmail(data.d("email") ? data.o("email") : "");
    }
}
