/*
 * Asks for the outcome of a payment and keeps the result_pay string from the nested "data" object.
 * The no-argument constructor uses PATH_QUERY_LL_PAY_RESULT. The order is identified by the order
 * number, no_order and the user id, all given through the setters.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.utils.JsonUtils2;

import java.io.IOException;

public class QueryLLPayResultPacket extends UcPacket {

    /**
     * Outcome strings to compare with getPayResult, using equals.
     */
    public static final String RESULT_FAILURE = "FAILURE";
    public static final String RESULT_SUCCESS = "SUCCESS";
    public static final String RESULT_PROCESSING = "PROCESSING";

    public static final String PATH_QUERY_LL_PAY_RESULT = "pay/queryLLPayResult";
    public static final String PATH_CONFIRM_ALI_PAY_RESULT = "pay/ConfirmAliPayResult";

    public QueryLLPayResultPacket() {
        super(PATH_QUERY_LL_PAY_RESULT);
    }

    public QueryLLPayResultPacket(HttpResponse2 response) {
        super(response);
    }

    private String payResult;

    @Override
    protected void parseData(JSONObject data) throws JSONException, IOException {
        JSONObject dataObject = data.getJSONObject("data");
        // payResult is set only when the nested object is non-null; otherwise it keeps its
        // previous value.
        if (null != dataObject) {
            payResult = JsonUtils2.getString(dataObject, "result_pay");
        }
    }

    public void setOrderNumber(String orderNumber) {
        // The order number is passed to the base setAction, not added as a parameter.
        setAction(orderNumber);
    }

    public void setNoOrder(String noOrder) {
        addParam("no_order", noOrder);
    }

    public void setUserId(String userId) {
        addParam("user_id", userId);
    }

    public String getPayResult() {
        return payResult;
    }
}
