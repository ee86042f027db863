package com.wellebex.winner.packet.web.live;

/**
 * Holds the comment that a content item quotes, as LiveContentList fills it from the item's
 * "quote_comment" object. Each field is a string copied from the key with the matching snake_case
 * name, and no field is checked or converted.
 */
public class LiveQuoteComment {
	
	/**用户ID.*/
	private String hsOpenid;
	
	/**用户昵称.*/
	private String nickname;
	
	/**用户头像图片地址.*/
	private String portraitUrl;
	
	/**直播用户身份.*/
	private String jobVerifyStatus;
	
	/**
	 * Filled from pic_url, a single picture address, unlike the picture list that LiveInfo
	 * receives.
	 */
	private String picUrl;
	
	/**评论内容.*/
	private String content;
	
	/**评论ID.*/
	private String commentId;
	
	public String getHsOpenid() {
		return hsOpenid;
	}

	public void setHsOpenid(String hsOpenid) {
		this.hsOpenid = hsOpenid;
	}
	
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	
	
}
