/*
 * Bean for one plan returned by search, with every field a string, filled through setters and read
 * by SearchPlanItem.bindPlan. There, a followFlag of "1" means followed and anything else means
 * not followed, and a typeTag of exactly "3" switches the author text color.
 */
package com.wellebex.winner.search.adapter;

public class SearchPlan {

	private String name;
	private String userName;
	private String typeTag;
	private String code;
	private String followFlag; // 是否关注该计划（1关注中，0未关注）
	/**
	 * Sent as the plan id in follow requests and as the planid extra when the row is opened.
	 */
	private String planId;     // 计划id
	private String creatorId;
	private String remark;

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPlanId() {
		return planId;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public String getTypeTag() {
		return typeTag;
	}

	public void setTypeTag(String typeTag) {
		this.typeTag = typeTag;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFollowFlag() {
		return followFlag;
	}

	public void setFollowFlag(String followFlag) {
		this.followFlag = followFlag;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
