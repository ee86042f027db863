package com.wellebex.winner.im;

/**
 * One row of the chat: item type 0 a message from the partner, 1 one of the user's own, 2 a time
 * marker. Content type "0" text (for a marker: the time in ms), "1" an image file path, "2"
 * "duration,url" of a voice message.
 */
public class ChatItem {

	private final int itemType;
	private String contentType;
	private String content;
	private IMUser user;

	public ChatItem(int itemType) {
		this.itemType = itemType;
	}

	public int getItemType() {
		return itemType;
	}

	public void setContent(String contentType, String content) {
		this.contentType = contentType;
		this.content = content;
	}

	public String getContentType() {
		return contentType;
	}

	public String getContent() {
		return content;
	}

	public IMUser getUser() {
		return user;
	}

	public void setUser(IMUser user) {
		this.user = user;
	}
}
