/*
 * Serializable short profile made of the same four author fields that LiveTalk carries: open id,
 * nickname, portrait and job verification. They are held as strings behind plain accessors.
 */
package com.wellebex.winner.packet.web.uc.model;

import java.io.Serializable;

/**
 * Short user profile: open id, nickname, portrait and job verification.
 */
public class UserInfoSimple implements Serializable {

	private String hsOpenId;
	private String nickName;
	private String portraitUrl;
	/**
	 * jobVerifyStatus is a String, and its value is neither checked nor converted here.
	 */
	private String jobVerifyStatus;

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

	public String getJobVerifyStatus() {
		return jobVerifyStatus;
	}

	public void setJobVerifyStatus(String jobVerifyStatus) {
		this.jobVerifyStatus = jobVerifyStatus;
	}
}
