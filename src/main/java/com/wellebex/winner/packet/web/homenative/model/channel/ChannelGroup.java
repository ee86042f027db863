package com.wellebex.winner.packet.web.homenative.model.channel;

import java.util.List;

/**
 * 频道分组
 * 
 */
public class ChannelGroup {

	/**
	 * 频道列表
	 */
	private List<ChannelItem> channels;

	/**
	 * 标题描述
	 */
	private String title;

	/**
	 * 获取频道列表
	 * 
	 * @return
	 */
	public List<ChannelItem> getChannels() {
		// Holds a title and a channel list. The list is stored and returned as given, and both
		// fields are null until set.
		return channels;
	}

	/**
	 * 设置频道列表
	 * 
	 * @param channels
	 */
	public void setChannels(List<ChannelItem> channels) {
		this.channels = channels;
	}

	/**
	 * 获取标题描述
	 * 
	 * @return
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 设置标题描述
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

}
