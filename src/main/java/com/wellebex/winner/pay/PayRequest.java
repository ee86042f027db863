/*
 * Value holder handed to YintongPayHelper.pay. It carries the activity used as context, the order
 * info string passed to the payment service, and extra info that is echoed back unchanged through
 * PayCallback.onPayResult.
 */
package com.wellebex.winner.pay;

import android.app.Activity;

public class PayRequest {
	private Activity activity = null;
	private String orderInfo = null;
	private String extraInfo = null;

	public PayRequest(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}
	
	public String getOrderInfo() {
		return orderInfo;
	}

	public void setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
	}
	
	public String getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
}
