/*
 * Serializable record of one live-room theme. It holds four strings with plain getters and
 * setters.
 */
package com.wellebex.winner.packet.web.live;

import java.io.Serializable;

/**
 * Theme (topic) of a live room.
 */
public class LiveTheme implements Serializable {

	private String createDatetime;
	/**
	 * liveId and themeId are kept as strings. Nothing here checks that they are set or that they
	 * match a room.
	 */
	private String liveId;
	private String theme;
	private String themeId;

	public String getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetime(String createDatetime) {
		this.createDatetime = createDatetime;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}
}
