package com.wellebex.winner.packet.web.simulation;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.packet.web.JacksonWebPacket;

/**
 * Charges one coupon to the simulation account; only the error code of the reply is read.
 */
public class CouponChargePacket extends JacksonWebPacket {

	public CouponChargePacket() {
		super("simulation", "couponCharge");
	}

	public CouponChargePacket(HttpResponse2 response) {
		super(response);
	}

	public void setOpenId(String openId) {
		addParam("hs_openid", openId);
	}

	public void setCouponId(String couponId) {
		addParam("coupon_id", couponId);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
	}
}
