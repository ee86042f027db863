/*
 * Holds one configuration parameter as a plain bean: a name and value pair with a type tag, an
 * extra string and an on/off flag, each read and written through its own getter and setter.
 */
package com.wellebex.winner.packet.web.uc.model;

/**
 * 参数配置表
 */
public class ConfigEntry {
	private String name;
	private String value;
	private String type;		// 配置参数类型
	private String extra;
	private boolean enabled;	// 配置参数是否开启

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
}
