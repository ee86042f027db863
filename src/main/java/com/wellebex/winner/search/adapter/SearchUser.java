/*
 * Bean for one user returned by search, holding profile and performance values as strings.
 * SearchUserAdapter compares userId with the signed-in open id to hide the row action on the
 * user's own entry, and hands the whole bean to SearchUserItem.bindData.
 */
package com.wellebex.winner.search.adapter;

public class SearchUser {

	private String profitRate;
	/**
	 * Compared with the hs_openid client preference; a match means the row shows the signed-in
	 * user.
	 */
	private String userId;
	private String level;
	private String signature;
	private String stockCount;
	private String avatar;
	private String nickname;
	private String followerCount;
	/**
	 * Written by setAvatar2 and read by getName.
	 */
	private String name;

	public String getProfitRate() {
		return profitRate;
	}

	public void setProfitRate(String profitRate) {
		this.profitRate = profitRate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getStockCount() {
		return stockCount;
	}

	public void setStockCount(String stockCount) {
		this.stockCount = stockCount;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFollowerCount() {
		return followerCount;
	}

	public void setFollowerCount(String followerCount) {
		this.followerCount = followerCount;
	}

	public String getName() {
		return name;
	}

	/** Stores the user's display name (the search answer's user_alias). */
	public void setAvatar2(String name) {
		this.name = name;
	}
}
