/*
 * Holds one bound third-party account as four strings with plain accessors and no checks.
 */
package com.wellebex.winner.packet.web.uc.model;

/**
 * Third-party account bound to the user (platform, account, alias, portrait).
 */
public class ThirdUserInfo {

	private String thirdName;
	/**
	 * Each setter stores its value as given, null included, and each getter returns it unchanged.
	 */
	private String hsOpenId;
	private String nickName;
	private String portraitUrl;

	public String getThirdName() {
		return thirdName;
	}

	public void setThirdName(String thirdName) {
		this.thirdName = thirdName;
	}

	public String getHsOpenId() {
		return hsOpenId;
	}

	public void setHsOpenId(String hsOpenId) {
		this.hsOpenId = hsOpenId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}
}
