/*
 * Rewrites header button types in a "21" header request before the base JsBridgeHandler builds the
 * header. An empty "right" object becomes a font button. A "right" or "right1" whose name is
 * digits followed by 评论 gets the round-corner style. Every command, with the edited json, then
 * goes on to the parent handler.
 */
package com.wellebex.winner.browser;

import com.wellebex.winner.json.JSONObject;
import com.wellebex.winner.utils.JsonUtils2;

public class CommentButtonHandler extends JsBridgeHandler {

	@Override
	public boolean handleCommand(JsFunction caller, String command, JSONObject json) {
		
		if (command.equals("21")) {
			JSONObject right = JsonUtils2.getJSONObject(json, "right");
			if (right != null) {
				if (right.toString().equals("{}")) {
					JsonUtils2.putSafely(right, "type", "head_btn_font");
				}
				else {
					if (right.has("name")) {
						try {
							String name = right.getString("name");
							// matches requires the whole name to fit the pattern, so "12评论" passes
							// but "评论12" or "12 评论" does not.
							if (name.matches("\\d+评论")) {
								JsonUtils2.putSafely(right, "type", "head_btn_round_corner");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			
			JSONObject right1 = JsonUtils2.getJSONObject(json, "right1");
			if (right1 != null && right1.has("name")) {
				try {
					String name = right1.getString("name");
					if (name.matches("\\d+评论")) {
						JsonUtils2.putSafely(right1, "type", "head_btn_round_corner");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		return super.handleCommand(caller, command, json);
	}
	
}
