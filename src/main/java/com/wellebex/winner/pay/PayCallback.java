/*
 * Receives the outcome of a payment together with the extra info string attached to the request.
 */
package com.wellebex.winner.pay;

public interface PayCallback {
	void onPayResult(String extraInfo,PayResult result);
}
