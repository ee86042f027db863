package com.wellebex.winner.packet.web.userdata;

import com.wellebex.winner.json.JSONArray2;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

/**
 * Requests function 811010. The four balances are kept as strings, exactly as read.
 */
public class AssetBalanceRequest extends UserDataRequest {
	
	private String assetBalance;
	private String inBalance;
	private String lastAssetBalance;
	private String outBalance;

	public AssetBalanceRequest() {
		super("MDSUserDataUpdate/DataServlet");
		addParam("functionId", "811010");
	}

	public AssetBalanceRequest(HttpResponse2 response) {
		super(response);
	}
	
	public void setCiphertext(String cipher){
		addParam("ciphertext", cipher);
	}
	

	@Override
	protected void parseData(JSONObject jsonObject) throws JSONException {
		JSONArray2 jsonArray = jsonObject.q("result");
		// When this check fails, all four fields keep their current values, which is null for a
		// new instance.
		if (jsonArray.a() > 0) {
			JSONObject result = jsonArray.r(0);
			// Each value falls back to null when the check on its key fails, so every getter may
			// return null.
			assetBalance   = result.d("asset_balance") ? result
					.o("asset_balance") : null;
			inBalance = result.d("in_balance") ? result.o("in_balance")
					: null;
			lastAssetBalance = result.d("last_asset_balance") ? result
					.o("last_asset_balance") : null;
			outBalance = result.d("out_balance") ? result
					.o("out_balance") : null;
		}
	}
	
	public String getAssetBalance() {
		return assetBalance;
	}

	public String getInBalance() {
		return inBalance;
	}
	
	public String getLastAssetBalance() {
		return lastAssetBalance;
	}
	
	public String getOutBalance() {
		return outBalance;
	}

	

}
