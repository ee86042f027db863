package com.wellebex.winner.packet.web.homenative.model.channel;

/**
 * 频道数据
 * 
 */
public class ChannelItem {

	/**
	 * 频道编号
	 */
	private int id;

	/**
	 * 频道名称
	 */
	private String name;

	/**
	 * 描述内容
	 */
	private String description;

	/**
	 * 详细信息
	 */
	private String detail;

	/**
	 * 图形气泡
	 */
	private String bubble;

	/**
	 * 分类组编号
	 */
	private int groupId;

	/**
	 * 频道顺序
	 */
	private int sortOrder;

	/**
	 * 获取编号
	 * 
	 * @return
	 */
	public int getId() {
		// groupId must equal a ChannelCategory id for the category adapter to place or remove this
		// item. sortOrder must be unique within that group, because it is the key used to find the
		// item.
		return id;
	}

	/**
	 * 设置编号
	 * 
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获取名称
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 设置名称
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
	 * 获取详细信息
	 * 
	 * @return
	 */
	public String getDetail() {
		return detail;
	}

	/**
	 * 设置详细信息
	 * 
	 * @param detail
	 */
	public void setDetail(String detail) {
		this.detail = detail;
	}

	/**
	 * 获取气泡文本
	 * 
	 * @return
	 */
	public String getBubble() {
		return bubble;
	}

	/**
	 * 设置气泡文本
	 * 
	 * @param bubble
	 */
	public void setBubble(String bubble) {
		this.bubble = bubble;
	}

	/**
	 * 获取分组编号
	 * 
	 * @return
	 */
	public int getGroupId() {
		return groupId;
	}

	/**
	 * 设置分组编号
	 * 
	 * @param groupId
	 */
	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	/**
	 * 获取频道顺序
	 * 
	 * @return
	 */
	public int getSortOrder() {
		// addChannel keeps items in a group ascending by this value when they are added back.
		return sortOrder;
	}

	/**
	 * 设置频道顺序
	 * 
	 * @param sortOrder
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

}
