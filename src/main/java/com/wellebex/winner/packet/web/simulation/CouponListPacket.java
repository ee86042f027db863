/*
 * Builds a coupon-list request for the simulation module and turns the reply into Coupon objects.
 * The no-argument constructor sets the module and action, and setOpenId adds the user parameter.
 * The response constructor passes the reply to the base class. parseData fills the list that
 * getCouponList returns.
 */
package com.wellebex.winner.packet.web.simulation;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.packet.web.JacksonWebPacket;
import com.wellebex.winner.utils.JsonUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupons of a user: sends hs_openid, reads the "data" array of {id, name}.
 */
public class CouponListPacket extends JacksonWebPacket {

	private List<Coupon> couponList;

	public CouponListPacket() {
		super("simulation", "couponList");
	}

	public CouponListPacket(HttpResponse2 response) {
		super(response);
	}

	public void setOpenId(String openId) {
		addParam("hs_openid", openId);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// A fresh list is made on each parse, so an empty data array gives an empty list. Before
		// any parse, getCouponList returns null.
		couponList = new ArrayList<Coupon>();
		JSONArray items = json.getJSONArray("data");
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.getJSONObject(i);
			Coupon coupon = new Coupon();
			// Each array element must be an object. The list keeps array order, so
			// [{id:1,name:A},{id:2,name:B}] gives coupon A, then coupon B.
			coupon.setId(JsonUtils2.getString(item, "id"));
			coupon.setName(JsonUtils2.getString(item, "name"));
			couponList.add(coupon);
		}
	}

	public List<Coupon> getCouponList() {
		return couponList;
	}
}
