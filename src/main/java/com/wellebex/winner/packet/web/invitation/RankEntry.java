/*
 * Mutable holder for one ranking row: nickname, portrait url and reward, each stored as a plain
 * string.
 */
package com.wellebex.winner.packet.web.invitation;

public class RankEntry {
	
	private String nickname;
	private String portraitUrl;
	private String reward;

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNickname() {
		return nickname;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setReward(String reward) {
		this.reward = reward;
	}

	public String getReward() {
		return reward;
	}

}
