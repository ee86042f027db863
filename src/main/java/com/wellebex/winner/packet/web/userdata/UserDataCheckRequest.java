/*
 * Sends functionId 811013 with a ciphertext parameter and keeps the response's result value as a
 * string for getResult.
 */
package com.wellebex.winner.packet.web.userdata;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class UserDataCheckRequest extends UserDataRequest {
	
	private String result;

	public UserDataCheckRequest() {
		super("MDSUserDataUpdate/DataServlet");
		addParam("functionId", "811013");
	}

	public UserDataCheckRequest(HttpResponse2 response) {
		super(response);
	}
	
	public void setCiphertext(String cipher){
		addParam("ciphertext", cipher);
	}

	@Override
	protected void parseData(JSONObject jsonObject) throws JSONException {
		// Here result is read as a string, whereas AssetBalanceRequest reads the same key as an
		// array.
		result = jsonObject.getString("result");
	}
	
	public String getResult() {
		return result;
	}

}
