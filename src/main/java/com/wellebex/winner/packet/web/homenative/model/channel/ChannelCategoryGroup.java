package com.wellebex.winner.packet.web.homenative.model.channel;

import java.util.List;

/**
 * 频道分类组
 * 
 */
public class ChannelCategoryGroup extends ChannelGroup {

	/**
	 * subtitle 标题描述
	 */
	private String subtitle;

	/**
	 * Version stamp of the channel list as the server returned it.
	 */
	private String channelTs;

	/**
	 * category 频道分类列表
	 */
	private List<ChannelCategory> categories;

	/**
	 * 获取子标题
	 * 
	 * @return
	 */
	public String getSubtitle() {
		// Adds a subtitle and a category list to ChannelGroup. Both are null until set, and the
		// list is stored as given.
		return subtitle;
	}

	/**
	 * 设置子标题
	 * 
	 * @param subtitle
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/**
	 * 获取频道分类列表
	 * 
	 * @return
	 */
	public List<ChannelCategory> getCategories() {
		return categories;
	}

	/**
	 * 设置频道分类列表
	 * 
	 * @param categories
	 */
	public void setCategories(List<ChannelCategory> categories) {
		this.categories = categories;
	}


	public void setChannelTs(String channelTs) {
		this.channelTs = channelTs;
	}
}
