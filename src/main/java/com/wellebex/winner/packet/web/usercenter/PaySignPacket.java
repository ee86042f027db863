/*
 * Requests a payment signature for an order and keeps the returned pay info and order number. The
 * no-argument constructor uses PATH_QUERY_LL_PAY_SIGN. The order, user, amount, mobile, card and
 * agreement values are passed in through the setters.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;

public class PaySignPacket extends UcPacket {

    /**
     * Path strings for the two signature queries; the no-argument constructor uses the first.
     */
    public static final String PATH_QUERY_LL_PAY_SIGN = "pay/queryLLPaySign";
    public static final String PATH_QUERY_ALI_PAY_SIGN = "pay/queryAliPaySign";

    public PaySignPacket() {
        super(PATH_QUERY_LL_PAY_SIGN);
    }

    public PaySignPacket(HttpResponse2 response) {
        super(response);
    }

    private String noOrder;
    private String payInfo;

    @Override
    protected void parseData(JSONObject data) throws JSONException, IOException {
        // Both results come from the nested "data" object and are read with the strict getters.
        JSONObject dataObject = data.getJSONObject("data");
        payInfo = dataObject.getString("payInfo");
        noOrder = dataObject.getString("no_order");
    }

    public void setOrderNumber(String orderNumber) {
        // The order number goes to the base setAction instead of being added as a named parameter.
        setAction(orderNumber);
    }

    public void setUserId(String userId) {
        addParam("user_id", userId);
    }

    /**
     * The amount is sent as the given string, with no format check here.
     */
    public void setMoneyOrder(String moneyOrder) {
        addParam("money_order", moneyOrder);
    }

    public void setMobile(String mobile) {
        addParam("mobile", mobile);
    }

    public void setCardNo(String cardNo) {
        addParam("card_no", cardNo);
    }

    public void setNoAgree(String noAgree) {
        addParam("no_agree", noAgree);
    }

    public String getNoOrder() {
        return noOrder;
    }

    public String getPayInfo() {
        return payInfo;
    }
}
