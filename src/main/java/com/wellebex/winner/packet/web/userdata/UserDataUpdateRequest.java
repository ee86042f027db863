/*
 * Sends functionId 811011 with a ciphertext parameter set through setCiphertext; parseData reads
 * nothing from the response.
 */
package com.wellebex.winner.packet.web.userdata;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

public class UserDataUpdateRequest extends UserDataRequest {

	public UserDataUpdateRequest() {
		super("MDSUserDataUpdate/DataServlet");
		addParam("functionId", "811011");
	}
	
	public void setCiphertext(String cipher){
		addParam("ciphertext", cipher);
	}

	@Override
	protected void parseData(JSONObject jsonObject) throws JSONException {
		
	}

}
