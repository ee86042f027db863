/*
 * Serializable record of a chat partner, passed between screens in the "chat" extra: section type
 * (default "3"), conversation id, comma-separated user ids, name, portrait, last-message preview
 * and an unread count. The constructor sets ids and name to empty strings.
 */
package com.wellebex.winner.im;

import java.io.Serializable;

public class IMUser implements Serializable {
	
	/**
	 * Fixed so serialized instances stay readable when the class changes.
	 */
	private static final long serialVersionUID = -5367847895673818466L;

	private String type = "3";

	private String conversationId;
	
	/**
	 * Comma-separated ids; IMChatActivity splits them to create a conversation.
	 */
	private String userIds;
	
	private String portrait;
	
	private String userName;
	
	/**
	 * Only raised by addUnRead; no getter reads it here.
	 */
	private int unRead;
	
	public void addUnRead() {
		unRead++;
	}
	
	public IMUser(String type, String cid) {
		this.type = type;
		this.conversationId = cid;
		userIds = "";
		userName = "";
	}

	public String getConversationId() {
		return conversationId;
	}

	public String getMsg() {
		return msg;
	}

	
	/**
	 * Preview set by the chat screen on stop; null until then.
	 */
	private String msg;
	
	public String getPortrait() {
		return portrait;
	}

	public String getType() {
		return type;
	}

	public String getUserIds() {
		return userIds;
	}

	public String getUserName() {
		return userName;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	
	
}
