package com.wellebex.armo.sdk.interfaces.network;

import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;

/**
 * Receives the response (or the error response) of a request.
 */
public abstract class ResponseHandler {

	public abstract void onResponse(ResponseMessage response);

}
