/*
 * Builds a request to buy a value-added personal service. The buyer's open id, service number,
 * payment type and two generic parameters are each set through their own setter. Nothing is read
 * back from the response.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

/**
 * 购买VA服务
 */
public class BuyVaServicePacket extends UcPacket {
	public BuyVaServicePacket() {
		super("vas/buyVAPersonalService");
		setRawBody("tuc1003");
	}

	public BuyVaServicePacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException, IOException {}

	/**
	 * Sets the buyer's open id under the key hs_openid, the same key the other user-center packets
	 * use.
	 */
	public void setHsOpenid(String hs_openid){
		addParam("hs_openid", hs_openid);
	}
	/**购买服务号*/
	public void setSno(String sno){
		addParam("sno", sno);
	}
	/**付款类型*/
	public void setBuyType(String buyType){
		addParam("buy_type", buyType);
	}
	/**参数1*/
	public void setParam1(String param1){
		addParam("param1", param1);
	}
	/**参数2*/
	public void setParam2(String param2){
		addParam("param2", param2);
	}
}
