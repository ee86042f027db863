/*
 * Uploads favourite-share data for one block in the same shape as UploadFavourShares, under the
 * same "tucfs" argument. setStockCodes here adds the codes exactly as given, without reversing
 * their order.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class UploadFavourSharesSingle extends UcPacket {
    public UploadFavourSharesSingle() {
        super("tucfs");
        addParam("favourShareType", "uploadFavourSharesSingle");
    }

    public UploadFavourSharesSingle(HttpResponse2 httpResponse) {
        super(httpResponse);
    }

    public void setHsOpenId(String hsOpenId) {
        addParam("hs_openid", hsOpenId);
    }

    public void setFblockId(String fblockId) {
        addParam("fblock_id", fblockId);
    }

    public void setBlockSort(String blockSort) {
        addParam("block_sort", blockSort);
    }

    public void setBlockName(String blockName) {
        addParam("block_name", blockName);
    }

    public void setStockCodes(String stockCodes) {
        addParam("stock_codes", stockCodes);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
    }
}
