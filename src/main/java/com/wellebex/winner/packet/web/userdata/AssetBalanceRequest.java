/*
 * Fetches asset balance figures with functionId 811010 and a ciphertext parameter. It then copies
 * four balance strings from the first element of the result array into fields read by getters.
 */
package com.wellebex.winner.packet.web.userdata;

import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.http.HttpResponse2;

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
		JSONArray jsonArray = jsonObject.getJSONArray("result");
		// An empty result array leaves all four fields unset. Only element 0 is read, even if more
		// are present.
		if (jsonArray.length() > 0) {
			JSONObject result = jsonArray.getJSONObject(0);
			// Each key is optional: for example, {"asset_balance":"100","in_balance":"20"} gives
			// assetBalance "100", inBalance "20", and null for the other two.
			assetBalance   = result.has("asset_balance") ? result
					.getString("asset_balance") : null;
			inBalance = result.has("in_balance") ? result.getString("in_balance")
					: null;
			lastAssetBalance = result.has("last_asset_balance") ? result
					.getString("last_asset_balance") : null;
			outBalance = result.has("out_balance") ? result
					.getString("out_balance") : null;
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
