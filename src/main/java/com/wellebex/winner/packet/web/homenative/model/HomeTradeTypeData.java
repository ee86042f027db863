package com.wellebex.winner.packet.web.homenative.model;

import com.wellebex.winner.trade.model.TypeName;

import java.util.List;

/**
 * 首页交易数据
 * 
 * 
 */
public class HomeTradeTypeData {

	/**
	 * 标题栏
	 */
	private String title;

	/**
	 * 标签列表
	 */
	private List<String> tags;

	/**
	 * 交易项列表
	 */
	private List<TypeName> types;

	/**
	 * 标签名称
	 */
	private String label;

	/**
	 * 标签提示
	 */
	private String hint;

	/**
	 * 标签简介
	 */
	private String summary;

	/**
	 * 标签脚部
	 */
	private String footer;

	/**
	 * 获取title名称
	 * 
	 * @return
	 */
	public String getTitle() {
		// Every field starts null. The getters return the same objects last set, so a change made
		// through a returned list is seen by this object too.
		return title;
	}

	/**
	 * 设置title名称
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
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
	 * 获取交易项列表
	 * 
	 * @return
	 */
	public List<TypeName> getTypes() {
		return types;
	}

	/**
	 * 设置交易项列表
	 * 
	 * @param types
	 */
	public void setTypes(List<TypeName> types) {
		// The types list is kept in the order given; no copy or sorting is done here.
		this.types = types;
	}

	/**
	 * 获取标签名称
	 * 
	 * @return
	 */
	public String getLabel() {
		return label;
	}

	/**
	 * 设置标签名称
	 * 
	 * @param label
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * 获取标签提示
	 * 
	 * @return
	 */
	public String getHint() {
		return hint;
	}

	/**
	 * 设置标签提示
	 * 
	 * @param hint
	 */
	public void setHint(String hint) {
		this.hint = hint;
	}

	/**
	 * 获取标签简介
	 * 
	 * @return
	 */
	public String getSummary() {
		return summary;
	}

	/**
	 * 设置标签简介
	 * 
	 * @param summary
	 */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * 获取标签脚部
	 * 
	 * @return
	 */
	public String getFooter() {
		return footer;
	}

	/**
	 * 设置标签脚部
	 * 
	 * @param footer
	 */
	public void setFooter(String footer) {
		this.footer = footer;
	}

}
