/*
 * Serializable bean for one live-room comment, filled and read through paired accessors without
 * checks. A reply nests the comment it quotes as another LiveTalk in replyComment, so comments can
 * form a chain. Each link in that chain is serialized along with the comment that holds it.
 */
package com.wellebex.winner.packet.web.live;

import java.io.Serializable;

/**
 * Live room comment; a reply carries the comment it quotes.
 */
public class LiveTalk implements Serializable {

	/**
	 * Holds the same type as the class. It is null for a plain comment. A quoted comment may carry
	 * its own replyComment, so code that walks the chain must stop at null.
	 */
	private LiveTalk replyComment;
	private String portraitUrl;
	private String nickname;
	private String jobVerifyStatus;
	private String content;
	private String contentId;
	private String createDatetime;
	private String hsOpenid;
	/**
	 * picUrl and portraitUrl are separate fields, so either can be set without the other.
	 */
	private String picUrl;
	private String role;
	private String status;

	public LiveTalk getReplyComment() {
		return replyComment;
	}

	public void setReplyComment(LiveTalk replyComment) {
		// Stores the given object itself, not a copy. Passing a comment as its own reply would
		// make the chain loop.
		this.replyComment = replyComment;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getJobVerifyStatus() {
		return jobVerifyStatus;
	}

	public void setJobVerifyStatus(String jobVerifyStatus) {
		this.jobVerifyStatus = jobVerifyStatus;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getCreateDatetime() {
		return createDatetime;
	}

	public void setCreateDatetime(String createDatetime) {
		this.createDatetime = createDatetime;
	}

	public String getHsOpenid() {
		return hsOpenid;
	}

	public void setHsOpenid(String hsOpenid) {
		this.hsOpenid = hsOpenid;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
