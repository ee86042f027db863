/*
 * Holds one gift record as LiveRewardRecordList builds it from the reply. Every value is kept as
 * the string the reply gives, with no conversion.
 */
package com.wellebex.winner.packet.web.live;

/**
 * 送礼物纪录信息.
 *
 */
public class LiveRewardRecord {
	
	private String createDatetime;
	
	/**
	 * Filled from from_id, the sender of the gift.
	 */
	private String fromId;
	
	private String recordId;
	
	/**
	 * Taken from the record's "integral" value when present, otherwise from "coins". It therefore
	 * holds either kind of amount without saying which, and stays null when neither key exists.
	 */
	private String amount;
	
	private String toLiveId;
	
	private String toUserId;
	
	private String type;
	
	/**
	 * Filled from the record's "nickname" key.
	 */
	private String nickname;

	public String getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetime(String createDatetime) {
		this.createDatetime = createDatetime;
	}

	public String getFromId() {
		return fromId;
	}
	
	public void setNickname(String nickname){
		this.nickname=nickname;
	}
	public String getNickname(){
		return nickname;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getToLiveId() {
		return toLiveId;
	}

	public void setToLiveId(String toLiveId) {
		this.toLiveId = toLiveId;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
