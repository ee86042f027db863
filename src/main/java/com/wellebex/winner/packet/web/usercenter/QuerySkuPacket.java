/*
 * Fetches the purchasable SKUs from "pay/querySku" and stores each one as a QuadInfo; no request
 * parameters are set.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QuerySkuPacket extends UcPacket {

    public QuerySkuPacket() {
        super("pay/querySku");
    }

    public QuerySkuPacket(HttpResponse2 response) {
        super(response);
    }

    private List<QuadInfo> skus;

    @Override
    protected void parseData(JSONObject data) throws JSONException, IOException {
        JSONArray array = data.getJSONArray("data");
        int length = array.length();
        // A new list sized to the array replaces any earlier one; an empty array gives an empty
        // list.
        skus = new ArrayList<QuadInfo>(length);
        for (int i = 0; i < length; i++) {
            JSONObject object = array.getJSONObject(i);
            QuadInfo skuInfo = new QuadInfo();
            // The slots do not follow key order: sku_id goes to secondary, sku_type to primary,
            // sku_name to tertiary and sku_desc to quaternary, so readers of getSkus must use the
            // same slots.
            skuInfo.setSecondary(object.getString("sku_id"));
            skuInfo.setPrimary(object.getString("sku_type"));
            skuInfo.setTertiary(object.getString("sku_name"));
            skuInfo.setQuaternary(object.getString("sku_desc"));
            skus.add(skuInfo);
        }
    }

    public List<QuadInfo> getSkus() {
        return skus;
    }
}
