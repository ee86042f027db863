package com.wellebex.winner.packet.web.userhold;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.packet.web.userdata.UserDataRequest;

/**
 * Uploads the user's holdings, encrypted, as a user-data update (function 811011); the reply is
 * not read.
 */
public class UserHoldUploadRequest extends UserDataRequest {

	public UserHoldUploadRequest() {
		super("MDSUserDataUpdate/DataServlet");
		addParam("functionId", "811011");
	}

	public UserHoldUploadRequest(HttpResponse2 response) {
		super(response);
	}

	public void setCipherText(String cipher) {
		addParam("ciphertext", cipher);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
	}
}
