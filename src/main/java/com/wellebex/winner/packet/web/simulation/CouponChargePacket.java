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

	/** Carried back on the response, which tells the list and charge replies apart by it. */
	public void setFunctionId(int functionId) {
		setIntOption(functionId);
	}

	/** Carried back on the response as its tag. */
	public void setTag(Object tag) {
		onAttach(tag);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
	}
}
