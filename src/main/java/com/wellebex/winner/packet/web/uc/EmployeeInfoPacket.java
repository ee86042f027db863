/*
 * Queries user/queryEmployeeInfo for one user and maps the reply into an EmployeeInfo. The caller
 * sets hs_openid through setOpenId before sending. parseData builds the object that
 * getEmployeeInfo returns.
 */
package com.wellebex.winner.packet.web.uc;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.packet.web.uc.model.EmployeeInfo;
import com.wellebex.winner.packet.web.usercenter.UcPacket;
import com.wellebex.winner.utils.JsonUtils2;

/**
 * Employee information of a user (by hs_openid); the reply's "data" object holds employee_no and
 * name.
 */
public class EmployeeInfoPacket extends UcPacket {

	private EmployeeInfo employeeInfo;

	public EmployeeInfoPacket() {
		super("user/queryEmployeeInfo");
	}

	public EmployeeInfoPacket(HttpResponse2 response) {
		super(response);
	}

	public void setOpenId(String openId) {
		addParam("hs_openid", openId);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// data must be present as an object. Both fields are then read from it through JsonUtils2.
		JSONObject data = json.getJSONObject("data");
		// A new object is made on each parse, so getEmployeeInfo stays null until a reply is
		// parsed.
		employeeInfo = new EmployeeInfo();
		employeeInfo.setEmployeeNo(JsonUtils2.getString(data, "employee_no"));
		employeeInfo.setName(JsonUtils2.getString(data, "name"));
	}

	public EmployeeInfo getEmployeeInfo() {
		return employeeInfo;
	}
}
