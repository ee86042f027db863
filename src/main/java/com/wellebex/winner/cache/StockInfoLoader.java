/*
 * Loads order parameters for one key from the server. load stores the callback and sends a query
 * for four named parameters, using the key as the open id and refresh as the moni flag. The shared
 * listener turns the reply into an OrderParams. The callback receives 1 with the filled object, or
 * -1 with null on a nonzero error code or an empty list.
 */
package com.wellebex.winner.cache;

import com.wellebex.armo.sdk.interfaces.packet.ResponseSource;
import com.wellebex.armo.sdk.interfaces.message.ResponseMessage;
import com.wellebex.armo.sdk.interfaces.network.ResponseHandler;
import com.wellebex.winner.net.ConnectionManager2;
import com.wellebex.winner.packet.mdb.MaidanParamQuery;
import com.wellebex.winner.packet.mdb.MaidanParamSetting;
import com.wellebex.winner.trade.bus.stock.OrderParams;

import java.util.List;

public class StockInfoLoader extends BaseLoader<OrderParams> {

    private String key;
    private boolean refresh;
    /**
     * Set by load and read later by the listener, so a second load before the reply routes that
     * reply to the newer callback.
     */
    private ResultCallback<OrderParams> callback;

    public StockInfoLoader(String key, boolean refresh) {
        this.key = key;
        this.refresh = refresh;
    }

    @Override
    protected String getKey() {
        return key;
    }

    @Override
    public void load(ResultCallback<OrderParams> resultCallback) {
        callback = resultCallback;
        MaidanParamQuery query = new MaidanParamQuery();
        query.setHsOpenid(key);
        // The four names are joined with commas into one request field.
        query.setParamName(String.format("%s,%s,%s,%s", MaidanParamSetting.PARAM_ENTRUST_PRICE_OFFSET,
                MaidanParamSetting.PARAM_EXPIRY_DAY, MaidanParamSetting.PARAM_ENTRUST_WAY_SWITCH, MaidanParamSetting.PARAM_EFFECTIVE_PRICE));
        query.setMoni(refresh);
        ConnectionManager2.getInstance().sendRequest((ResponseSource) query, listener);
    }

    private ResponseHandler listener = new ResponseHandler() {
        @Override
        public void onResponse(ResponseMessage response) {
            if (response.getErrorCode() == 0) {
                List<String[]> paramList = new MaidanParamQuery(response.getMessageBody()).getParamList();
                if (paramList != null && paramList.size() > 0) {
                    if (callback != null) {
                        OrderParams params = new OrderParams();
                        // Each entry is read as a name followed by a value; names matching none of
                        // the four are ignored, leaving their fields unset.
                        for (String[] args : paramList) {
                            String type = args[0];
                            if (MaidanParamSetting.PARAM_ENTRUST_PRICE_OFFSET.equals(type)) {
                                params.setStockCode(args[1]);
                            } else if (MaidanParamSetting.PARAM_EXPIRY_DAY.equals(type)) {
                                params.setStockName(args[1]);
                            } else if (MaidanParamSetting.PARAM_ENTRUST_WAY_SWITCH.equals(type)) {
                                params.setPrice(args[1]);
                            } else if (MaidanParamSetting.PARAM_EFFECTIVE_PRICE.equals(type)) {
                                params.setPriceType(args[1]);
                            }
                        }
                        callback.onResult(1, params);
                    }
                    // Returning here skips the failure report, so a non-empty list with no
                    // callback reports nothing.
                    return;
                }
            }
            if (callback != null) {
                callback.onResult(-1, null);
            }
        }
    };
}
