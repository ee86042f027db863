/*
 * Holds one room's statistics as LiveStatsList fills them from the reply. Every value is the raw
 * string from the matching key, with no numeric conversion, so any arithmetic needs parsing first.
 */
package com.wellebex.winner.packet.web.live;

/**
 * 直播间统计信息.
 *
 */
public class LiveStats {
	
	/**
	 * actorsFalse and actorsTrue come from actors_false and actors_true. The two values are stored
	 * separately and are never combined here.
	 */
	private String actorsFalse;
	
	private String actorsTrue;
	
	private String fansNum;
	
	/**
	 * giftGold and giftNum come from gift_gold and gift_num.
	 */
	private String giftGold;
	
	private String giftNum;
	
	/**
	 * Filled from integral_income. goldIncome, declared last, comes from gold_income.
	 */
	private String integralIncome;
	
	private String liveId;
	
	private String liveName;
	
	/**
	 * Filled from praise_num.
	 */
	private String praiseNum;
	
	/**
	 * Read through JsonUtils2.getString, unlike the other fields, which use getString on the
	 * object directly.
	 */
	private String totalThemes;
	
	private String goldIncome;

	public String getTotalThemes() {
		return totalThemes;
	}

	public void setTotalThemes(String totalThemes) {
		this.totalThemes = totalThemes;
	}

	public String getFansNum() {
		return fansNum;
	}

	public void setFansNum(String fansNum) {
		this.fansNum = fansNum;
	}

	public String getGiftGold() {
		return giftGold;
	}

	public void setGiftGold(String giftGold) {
		this.giftGold = giftGold;
	}

	public String getGiftNum() {
		return giftNum;
	}

	public void setGiftNum(String giftNum) {
		this.giftNum = giftNum;
	}

	public String getIntegralIncome() {
		return integralIncome;
	}

	public void setIntegralIncome(String integralIncome) {
		this.integralIncome = integralIncome;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getLiveName() {
		return liveName;
	}

	public void setLiveName(String liveName) {
		this.liveName = liveName;
	}

	public String getPraiseNum() {
		return praiseNum;
	}

	public void setPraiseNum(String praiseNum) {
		this.praiseNum = praiseNum;
	}

	public String getActorsFalse() {
		return actorsFalse;
	}

	public void setActorsFalse(String actorsFalse) {
		this.actorsFalse = actorsFalse;
	}

	public String getActorsTrue() {
		return actorsTrue;
	}

	public void setActorsTrue(String actorsTrue) {
		this.actorsTrue = actorsTrue;
	}

	public String getGoldIncome() {
		return goldIncome;
	}

	public void setGoldIncome(String goldIncome) {
		this.goldIncome = goldIncome;
	}
}
