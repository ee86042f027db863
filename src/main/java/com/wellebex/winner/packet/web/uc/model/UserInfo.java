/*
 * Serializable bean for a user-center profile: points, level code, verification states, follower
 * counts, portrait, nickname, contact and remark fields, all kept as strings. Two setters reshape
 * their input for display: the nickname is capped at ten characters, and the new-fans count
 * collapses to "99+" once it has three or more characters. Every other setter stores its argument
 * unchanged.
 */
package com.wellebex.winner.packet.web.uc.model;

import android.text.TextUtils;

import java.io.Serializable;

public class UserInfo implements Serializable {
	/**
	 * The fixed serial id keeps earlier serialized copies readable while the field layout stays
	 * compatible; changing it makes those copies fail to load.
	 */
	private static final long serialVersionUID = -3556738377429346770L;
	private String integratio;// 用户积分
	private String degreeCode;// 用户等级码值
	private String verifyInfo;// 用户认证信息
	private String jobVerifyStatus;// 专业认证状态
	private String jobTitle;// 专业称谓
	private String jobVerifyDatetime;// 专业认证时间信息
	private String identityVerifyStatus;// 身份认证（实名认证）状态
	private String materialUrl;
	private String materialType;
	/**
	 * Follower and following counts are strings, so any arithmetic on them needs parsing by the
	 * caller.
	 */
	private String followNum;
	private String fansNum;
	private String experience;
	private String portraitUrl;
	private String userAlias;
	/**
	 * Starts as "0" rather than null, so a profile built without calling setUserAliasStatus still
	 * reports that value.
	 */
	private String userAliasStatus="0";//昵称审核状态
	private String gender;
	private String companyName;
	private String queryfansTime;
	private String remark;
	private String passwdStatus;
	private String newFans;
	private String email;

	public String getUserAlias() {
		return userAlias;
	}

	/**
	 * Keeps at most the first ten characters: "abcdefghijkl" (12 characters) is stored as
	 * "abcdefghij", while null, empty or short names are stored as given. The getter returns the
	 * stored field, so callers only ever see the trimmed form.
	 */
	public void setUserAlias(String userAlias) {
		if (!TextUtils.isEmpty(userAlias) && userAlias.length() > 10)
			this.userAlias = userAlias.substring(0, 10);
		else
			this.userAlias = userAlias;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getFansNum() {
		return fansNum;
	}

	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}

	public String getExperience() {
		return experience;
	}

	public void setExperience(String experience) {
		this.experience = experience;
	}

	public String getIntegratio() {
		return integratio;
	}

	public void setIntegratio(String integratio) {
		this.integratio = integratio;
	}

	public String getDegreeCode() {
		return degreeCode;
	}

	public void setDegreeCode(String degreeCode) {
		this.degreeCode = degreeCode;
	}

	public String getVerifyInfo() {
		return verifyInfo;
	}

	public void setVerifyInfo(String verifyInfo) {
		this.verifyInfo = verifyInfo;
	}

	public String getJobVerifyStatus() {
		return jobVerifyStatus;
	}

	public void setJobVerifyStatus(String jobVerifyStatus) {
		this.jobVerifyStatus = jobVerifyStatus;
	}

	public String getJobVerifyDatetime() {
		return jobVerifyDatetime;
	}

	public void setJobVerifyDatetime(String jobVerifyDatetime) {
		this.jobVerifyDatetime = jobVerifyDatetime;
	}

	public String getIdentityVerifyStatus() {
		return identityVerifyStatus;
	}

	public void setIdentityVerifyStatus(String identityVerifyStatus) {
		this.identityVerifyStatus = identityVerifyStatus;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getMaterialType() {
		return materialType;
	}

	public void setMaterialType(String materialType) {
		this.materialType = materialType;
	}

	public String getMaterialUrl() {
		return materialUrl;
	}

	public void setMaterialUrl(String materialUrl) {
		this.materialUrl = materialUrl;
	}

	public String getFollowNum() {
		return followNum;
	}

	public void setFollowNum(String followNum) {
		this.followNum = followNum;
	}

	public String getQueryfansTime() {
		return queryfansTime;
	}

	public void setQueryfansTime(String queryfansTime) {
		this.queryfansTime = queryfansTime;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setPasswdStatus(String passwdStatus) {
		this.passwdStatus = passwdStatus;
	}

	public String getPasswdStatus() {
		return passwdStatus;
	}

	public String getUserAliasStatus() {
		return userAliasStatus;
	}

	public void setUserAliasStatus(String userAliasStatus) {
		this.userAliasStatus = userAliasStatus;
	}
	
	/**
	 * Any count of three or more characters is stored as "99+", so "100" and "1234" both become
	 * "99+" while "99" or "7" stay as they are. The check is on string length, not numeric value,
	 * so "007" also becomes "99+". Null and empty are stored unchanged.
	 */
	public void setNewFans(String newFans) {
		if (!TextUtils.isEmpty(newFans) && newFans.length()>2){
			this.newFans = "99+";
		}else {
			this.newFans = newFans;
		}
	}

	public String getNewFans() {
		return newFans;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEmail() {
		return email;
	}
}
