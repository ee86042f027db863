/*
 * Uploads a block of stock codes for an hs_openid, together with the block id, sort and name.
 * Unlike UploadFavourSharesSingle, it reverses the order of the comma-separated codes before
 * adding them.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

public class UploadFavourShares extends UcPacket {
    public UploadFavourShares() {
        super("tucfs");
        addParam("favourShareType", "uploadFavourShares");
    }

    public UploadFavourShares(HttpResponse2 httpResponse) {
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

    /** Sends the comma-separated codes in reverse order. */
    public void setStockCodes(String stockCodes) {
        String[] codes = null;
        // A null argument skips the reversal and is passed to addParam as null.
        if(null != stockCodes){

            codes = stockCodes.split(",");

            // A single code, with no comma, is sent unchanged. "600570,000001,300750" becomes
            // "300750,000001,600570".
            if(codes.length > 1){
                StringBuffer reverseStockCodesSb = new StringBuffer();
                for(int i = codes.length - 1; i >= 0; i--){
                    // A comma goes before every code except the first one written. split drops
                    // trailing empty parts, so "a,b," is sent as "b,a".
                    if(reverseStockCodesSb.length() > 0){
                        reverseStockCodesSb.append(",");
                    }
                    reverseStockCodesSb.append(codes[i]);
                }
                stockCodes = reverseStockCodesSb.toString();
            }

        }

        addParam("stock_codes", stockCodes);
    }

    @Override
    protected void parseData(JSONObject jsonObject) throws JSONException {
    }
}
