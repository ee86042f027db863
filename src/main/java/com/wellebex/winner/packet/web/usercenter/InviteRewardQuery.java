/*
 * Queries reward information for an invite code and an hs_openid. The constructor sets a fixed raw
 * body alongside the parameters that the setters add.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class InviteRewardQuery extends UcPacket {
    private String rewardsInfo;

    public InviteRewardQuery() {
        super("mLogin");
        setRawBody("tuc209");
    }

    public InviteRewardQuery(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public String getRewardsInfo() {
        return rewardsInfo;
    }

    public void setHsOpenId(String hsOpenId) {
        addParam("hs_openid", hsOpenId);
    }

    public void setInviteCode(String inviteCode) {
        addParam("invite_code", inviteCode);
    }

    /**
     * rewardsInfo is kept as a single string, and no structure inside it is read here.
     */
    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
        rewardsInfo = jsonObject.getString("rewardsInfo");
    }
}
