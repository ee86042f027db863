/*
 * Builds the user-data request that sends an encrypted agreement to the update servlet under
 * function 811014 and keeps the reply's "result" string. The no-argument constructor and
 * setCipherText prepare the outgoing request, and the response constructor is used for a reply.
 */
package com.wellebex.winner.packet.web.userhold;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.packet.web.userdata.UserDataRequest;

/**
 * Records that the user agreed to the holdings-upload protocol (function 811014); the reply
 * carries a "result" string.
 */
public class UserHoldAgreeRequest extends UserDataRequest {

	/**
	 * Null until parseData runs; getResult returns it as is.
	 */
	private String result;

	public UserHoldAgreeRequest() {
		super("MDSUserDataUpdate/DataServlet");
		addParam("functionId", "811014");
	}

	public UserHoldAgreeRequest(HttpResponse2 response) {
		super(response);
	}

	/**
	 * Takes text that is already encrypted and sends it as the "ciphertext" parameter.
	 */
	public void setCipherText(String cipher) {
		addParam("ciphertext", cipher);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		result = json.getString("result");
	}

	public String getResult() {
		return result;
	}
}
