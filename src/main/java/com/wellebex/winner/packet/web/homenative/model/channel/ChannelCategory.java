package com.wellebex.winner.packet.web.homenative.model.channel;

import java.util.List;

/**
 * 频道分类
 * 
 */
public class ChannelCategory {

	/**
	 * id 编号
	 */
	private int id;

	/**
	 * 名称
	 */
	private String name;

	/**
	 * description 描述内容
	 */
	private String description;

	/**
	 * sortOrder 排序编号
	 */
	private int order;

	/**
	 * 频道列表
	 */
	private List<ChannelItem> items;

	/**
	 * 获取分类编号
	 * 
	 * @return
	 */
	public int getId() {
		// The category adapter matches id against ChannelItem.getGroupId. It changes the items
		// list in place when channels are added or removed, so that list must be mutable.
		return id;
	}

	/**
	 * 设置分类编号
	 * 
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取分类名称
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置分类名称
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取描述内容
	 * 
	 * @return
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 设置描述内容
	 * 
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * 获取分类顺序
	 * 
	 * @return
	 */
	public int getOrder() {
		return order;
	}

	/**
	 * 设置分类顺序
	 * 
	 * @param order
	 */
	public void setOrder(int order) {
		this.order = order;
	}

	/**
	 * 获取频道列表
	 * 
	 * @return
	 */
	public List<ChannelItem> getItems() {
		return items;
	}

	/**
	 * 设置频道列表
	 * 
	 * @param items
	 */
	public void setItems(List<ChannelItem> items) {
		this.items = items;
	}

}
