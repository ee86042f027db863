/*
 * Serializable bean carrying one follow-check record: a fans id, an int follow status, the follow
 * time, an hs_openid and an order string, with no logic beyond getters and setters.
 */
package com.wellebex.winner.packet.web.uc.model;

import java.io.Serializable;

public class UcCheckFollowedData implements Serializable{

	private String fansId;
	/**
	 * Status is kept as a raw int; this class attaches no meaning to its values.
	 */
	private int followStatus;
	private String followTime;
	private String hsOpenid;
	private String order;
	public String getFansId() {
		return fansId;
	}
	public void setFansId(String fansId) {
		this.fansId = fansId;
	}
	public int getFollowStatus() {
		return followStatus;
	}
	public void setFollowStatus(int followStatus) {
		this.followStatus = followStatus;
	}
	public String getFollowTime() {
		return followTime;
	}
	public void setFollowTime(String followTime) {
		this.followTime = followTime;
	}
	public String getHsOpenid() {
		return hsOpenid;
	}
	public void setHsOpenid(String hsOpenid) {
		this.hsOpenid = hsOpenid;
	}
	public String getOrder() {
		return order;
	}
	public void setOrder(String order) {
		this.order = order;
	}
	
	
	
	
}
