/*
 * Requests a warrant list and converts each reply row into a WarrantInfo. Paging, order and
 * product code are optional query parameters. parseData follows a fixed double wrapping: data[0],
 * the array under its first key, that array's first object, then the array under that object's
 * first key. Unlike the news packets, it makes no layout check and reads the fields without has()
 * guards.
 */
package com.wellebex.winner.packet.web.info;

import com.wellebex.winner.http.HttpResponse2;
import com.wellebex.winner.json.JSONArray;
import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WarrantListPacket extends ListBasePacket{

	private List<WarrantInfo> warrants;
	public WarrantListPacket() {
		super("zixun_chaxun?fuc_id=10105033");
		
	}

	public WarrantListPacket(HttpResponse2 response) {
		super(response);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		// Descends without length or null checks, so the reply needs at least one wrapper object
		// at each level.
		JSONObject dataObj=json.getJSONArray("data").getJSONObject(0);
		JSONArray jdata=dataObj.getJSONArray(dataObj.names().getString(0));
		JSONObject data=jdata.getJSONObject(0);
		jdata=data.getJSONArray(data.names().getString(0));
		for(int i=0;i<jdata.length();i++) {
			JSONObject item=jdata.getJSONObject(i);
			// The list is created on the first row, sized to the row count. An empty row array
			// leaves warrants null, and parsing again on the same packet appends to the existing
			// list.
			if(warrants==null) {
				warrants=new ArrayList<WarrantInfo>(jdata.length());
			}
			WarrantInfo info = new WarrantInfo();
			// Each of the twelve keys is read with getString and no has() check, so every row is
			// expected to carry all of them.
			info.setCategory(item.getString("warrant_category"));
			info.setIssueDate(item.getString("issue_date"));
			info.setCode(item.getString("warrant_code"));
			info.setName(item.getString("warrant_name"));
			info.setIssuer(item.getString("issuer"));
			info.setExerciseStyle(item.getString("exercise_style"));
			info.setPrimalEprice(item.getString("primal_eprice"));
			info.setPrimalErate(item.getString("primal_erate"));
			info.setIssueVol(item.getString("issue_vol"));
			info.setEndDateOfExercise(item.getString("end_date_of_exercise"));
			info.setWarrantCharacter(item.getString("warrant_character"));
			info.setMaturityDate(item.getString("maturity_date"));
			warrants.add(info);
		}
	}
	public List<WarrantInfo> getWarrants(){
		return warrants;
	}

	public void setEnProdCode(String enProdCode) {
		addParam("en_prod_code", enProdCode);
	}


	public void setPageNo(String pageNo) {
		addParam("page_no", pageNo);
	}

	public void setPageCount(String pageCount) {
		addParam("page_count", pageCount);
	}

	public void setOrder(String order) {
		addParam("order", order);
	}
}
