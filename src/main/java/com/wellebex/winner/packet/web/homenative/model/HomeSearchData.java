package com.wellebex.winner.packet.web.homenative.model;

import java.util.List;

/**
 * Plain holder for the search header, tags and options. The setters keep the given lists as they
 * are, and every field stays null until set.
 */
public class HomeSearchData {

	/**
	 * 顶部标题
	 */
	private String header;

	/**
	 * 标签列表
	 */
	private List<String> tags;

	/**
	 * 选项列表
	 */
	private List<String> options;

	/**
	 * 获取顶部标题
	 * 
	 * @return
	 */
	public String getHeader() {
		return header;
	}

	/**
	 * 设置顶部标题
	 * 
	 * @param header
	 */
	public void setHeader(String header) {
		this.header = header;
	}

	/**
	 * 获取标签列表
	 * 
	 * @return
	 */
	public List<String> getTags() {
		return tags;
	}

	/**
	 * 设置标签列表
	 * 
	 * @param tags
	 */
	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	/**
	 * 获取选项列表
	 * 
	 * @return
	 */
	public List<String> getOptions() {
		return options;
	}

	/**
	 * 设置选项列表
	 * 
	 * @param options
	 */
	public void setOptions(List<String> options) {
		this.options = options;
	}

}
