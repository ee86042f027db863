/*
 * Serializable bean for one live room. It has fifteen properties, each with a getter and a setter
 * and no logic between them. Every value, including times, counts and flags, is kept as a String,
 * so callers must parse what they need. guestIds is the only field that is not a String; it is a
 * list.
 */
package com.wellebex.winner.packet.web.live;

import java.io.Serializable;
import java.util.List;

/**
 * Live room as the room list returns it.
 */
public class LiveRoomInfo implements Serializable {

	/**
	 * Both datetimes stay as text, and no format is fixed or checked here.
	 */
	private String createDatetime;
	/**
	 * setGuestIds stores the list passed in, not a copy, so later changes to it show here.
	 * getGuestIds returns null until it is set.
	 */
	private List<String> guestIds;
	private String homepage;
	private String introduction;
	private String liveId;
	private String name;
	private String ownerId;
	private String status;
	private String theme;
	private String updateDatetime;
	/**
	 * visible is a String rather than a boolean, so any text is kept unchecked.
	 */
	private String visible;
	/**
	 * actorNum is a String, not a number, so a blank or non-numeric value passes through
	 * unchanged.
	 */
	private String actorNum;
	private String lastOltime;
	private String type;
	/**
	 * fields holds one string as received, and any structure inside it is not parsed.
	 */
	private String fields;

	public String getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetime(String createDatetime) {
		this.createDatetime = createDatetime;
	}

	public List<String> getGuestIds() {
		return guestIds;
	}

	public void setGuestIds(List<String> guestIds) {
		this.guestIds = guestIds;
	}

	public String getHomepage() {
		return homepage;
	}

	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getLiveId() {
		return liveId;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public String getUpdateDatetime() {
		return updateDatetime;
	}

	public void setUpdateDatetime(String updateDatetime) {
		this.updateDatetime = updateDatetime;
	}

	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getActorNum() {
		return actorNum;
	}

	public void setActorNum(String actorNum) {
		this.actorNum = actorNum;
	}

	public String getLastOltime() {
		return lastOltime;
	}

	public void setLastOltime(String lastOltime) {
		this.lastOltime = lastOltime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFields() {
		return fields;
	}

	public void setFields(String fields) {
		this.fields = fields;
	}
}
