/*
 * Maps live status codes "1", "2" and "3" to Chinese labels; null or other codes give an empty
 * string.
 */
package com.wellebex.winner.utils;

public class LiveStatusUtils {
	public static String getStatusText(String status) {
		if (status != null) {
			if (status.equals("1")) {
				return "在线";
			}else if (status.equals("2")) {
				return "播主离线";
			}else if (status.equals("3")) {
				return "已停播";
			}
		}
		return "";
	}
}
