/*
 * Uploads a batch of favourite stocks for a user under the "tucfs" path. The batch is described by
 * a block id, sort, name and one stock-codes string, and the reply data is ignored.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class FavourShareUploadPacket extends UcPacket {

    public FavourShareUploadPacket() {
        super("tucfs");
        // The fixed favourShareType parameter is added here, so only instances built with this
        // constructor carry it, not those built from a response.
        addParam("favourShareType", "uploadFavourSharesBatch");
    }

    public FavourShareUploadPacket(HttpResponse2 response) {
        super(response);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
    }

    public void setHsOpenid(String openId) {
        addParam("hs_openid", openId);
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

    /**
     * All codes travel as one string parameter; the caller decides how several codes are joined.
     */
    public void setStockCodes(String stockCodes) {
        addParam("stock_codes", stockCodes);
    }

}
