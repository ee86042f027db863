/*
 * Removes stocks from a watch-list block. The tucfs request carries favourShareType
 * deleteFavourShares, the user's open id, the block id and the stock codes passed as one string.
 * The response is not read.
 */
package com.wellebex.winner.packet.web.usercenter;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * 删除自选股票
 */
public class FavourShareDeletePacket extends UcPacket {
	public FavourShareDeletePacket() {
		super("tucfs");
		addParam("favourShareType", "deleteFavourShares");
	}

	public FavourShareDeletePacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {}

	public void setHsOpenid(String hs_openid) {
		addParam("hs_openid", hs_openid);
	}

	public void setFblockId(String fblockId) {
		addParam("fblock_id", fblockId);
	}

	public void setStockCodes(String stockCodes) {
		addParam("stock_codes", stockCodes);
	}
}
