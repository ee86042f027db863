/*
 * Adjusts header and favorite commands before the base handler sees them. In a "21" header, right
 * always becomes the share button, and right1 becomes a favorite button chosen by showtype.
 * Command "26" without a subtype, for a logged-in user, clicks header button "2" on the UI thread.
 * "26" always returns true.
 */
package com.wellebex.winner.browser;

import com.wellebex.winner.application.WinnerApplication;
import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.utils.JsonUtils2;

public class ShareButtonHandler extends JsBridgeHandler {

	@Override
	public boolean handleCommand(JsFunction caller, String command, JSONObject json) {
		if(command.equals("21")){
			JSONObject right = JsonUtils2.getJSONObject(json, "right");
			if(right!=null){
				JsonUtils2.putSafely(right, "type", "head_btn_share");
			}
			JSONObject right1 = JsonUtils2.getJSONObject(json, "right1");
			if(right1!=null){
				String type = JsonUtils2.getString(right1, "showtype");
				// showtype "0" means unselected and "1" selected; any other value leaves right1's
				// type as sent.
				if("0".equals(type)){
					JsonUtils2.putSafely(right1, "type", "head_btn_favorite");
				}else if("1".equals(type)){
					JsonUtils2.putSafely(right1, "type", "head_btn_favorite_selected");
				}
			}
		}
		else if(command.equals("26")){
			
			if(!json.has("subtype") && WinnerApplication.getInstance().getAppManager().hasCurrentUser()){
				
	
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						headerView.clickButton("2");
					}
				});
			}
			return true;
		}
		return super.handleCommand(caller, command, json);
	}
}
