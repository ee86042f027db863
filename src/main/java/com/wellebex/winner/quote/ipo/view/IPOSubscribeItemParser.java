/*
 * Copies one IPO entry from a JSON object into the IPOSubscribeItem the caller passes in, then
 * returns that same item. Prices, the ratio and net assets are formatted to two decimals, amounts
 * go through formatAmountTextOrDash, and the prospectus date is cut to day precision. Each
 * formatting step swallows its own exception, so on failure the raw string is kept. A
 * JSONException from any getString stops parsing: fields set up to that point stay, and the partly
 * filled item is still returned.
 */
package com.wellebex.winner.quote.ipo.view;

import android.text.TextUtils;

import com.wellebex.winner.json.JSONException;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.tools.WinnerUtils;
import com.wellebex.winner.utils.NumberFormatter;

public class IPOSubscribeItemParser {

	public static IPOSubscribeItem parseSubscribeItem(JSONObject jo,IPOSubscribeItem subscribeItem) {
		
		try {
			subscribeItem.setStockName(jo.getString("prod_name"));
			subscribeItem.setSubscribeCode(stripDecimalPart(jo.getString("prod_code")));
			
			String str = jo.getString("issue_price");
			try {
				str = NumberFormatter.formatPrecision(str, 2);
			} catch (Exception e) {
			}
			subscribeItem.setIssuePrice(str);
			
			String ratioStr = jo.getString("diluted_pe_ratio");
			// Worked values: "1.5" gives 0xfff15a4a, "0.8" gives 0xff0db789, while exactly 1 or an
			// unparsable string keeps the default. The color is stored only after issue_vol is
			// read, so an earlier JSONException leaves the item's color unchanged.
			int ratioColor = 0xff333333;
			try {
				double d = Double.valueOf(ratioStr);
				if(d > 1){
					ratioColor = 0xfff15a4a;
				}else if(d < 1){
					ratioColor = 0xff0db789;
				}
				ratioStr = NumberFormatter.formatPrecision(ratioStr, 2);
			} catch (Exception e) {
			}
			subscribeItem.setDilutedPeRatio(ratioStr);
			
			String makettype = jo.getString("secu_market");
			// Only the exact value "83" maps to market type "1"; empty, null or any other value
			// maps to "2".
			if(!TextUtils.isEmpty(makettype) && makettype.equals("83")){
				subscribeItem.setMaketType("1");
			}else{
				subscribeItem.setMaketType("2");
			}
			
			subscribeItem.setAllotMax(jo.getString("allot_max"));

			subscribeItem.setStockCode(stripDecimalPart(jo.getString("stock_code")));
			
			String worthValue  = jo.getString("worth_value");
			try {
				worthValue = NumberFormatter.formatAmountTextOrDash(worthValue);
			} catch (Exception e) {
			}
			subscribeItem.setWorthValue(worthValue);
			subscribeItem.setProspectusDate(WinnerUtils.convertDateFormat(jo.getString("prospectus_date"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"));
			subscribeItem.setIndurstry(jo.getString("indurstry"));
			
			String naps = jo.getString("naps");
			try {
				naps = NumberFormatter.formatPrecision(naps, 2);
			} catch (Exception e) {
			}
			subscribeItem.setNaps(naps);
			
			String issueVol  = jo.getString("issue_vol");
			try {
				issueVol = NumberFormatter.formatAmountTextOrDash(issueVol);
			} catch (Exception e) {
			}
			subscribeItem.setIssueVol(issueVol);
			
			subscribeItem.setRatioColor(ratioColor);
			
			subscribeItem.setBriefIntroduction(jo.getString("brief_introduction"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		} 
		
		return subscribeItem;
	}
	
	private static String stripDecimalPart(String value) {
		// Keeps the text before the first dot, so "780001.0" becomes "780001"; null, empty or
		// dot-free values are returned unchanged.
		return !TextUtils.isEmpty(value) && value.contains(".") ? value.split("\\.")[0] : value;
	}
}
