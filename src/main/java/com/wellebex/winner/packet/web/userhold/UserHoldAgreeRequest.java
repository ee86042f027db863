package com.wellebex.winner.packet.web.userhold;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.packet.web.userdata.UserDataRequest;

/**
 * Records that the user agreed to the holdings-upload protocol (function 811014); only the error
 * code of the reply is read.
 */
public class UserHoldAgreeRequest extends UserDataRequest {

	public UserHoldAgreeRequest() {
		super("MDSUserDataUpdate/DataServlet");
		addParam("functionId", "811014");
	}

	public UserHoldAgreeRequest(HttpResponse2 response) {
		super(response);
	}

	public void setCipherText(String cipher) {
		addParam("ciphertext", cipher);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
	}
}
