/*
 * Holds one named setting whose effective value is resolved by priority, user over local over
 * default, along with its lifecycle and storage-type codes.
 */
package com.wellebex.quotationbase.utils;

public class ConfigItem {

	public static final int CYCLE_APPLICATION = 0; // 应用生命周期
	public static final int CYCLE_FOREVER = 1; // 永久

	public static final int SAVE_TYPE_DB = 0; // 数据库存储
	public static final int SAVE_TYPE_PREF = 1; // Pref存储

	private String name; // 配置名称
	private String defalutCfg; // 默认配置
	private String localCfg; // 本地配置
	private String userCfg; // 用户配置

	private int cycle; // 配置项生命周期 参见 CYCLE_XXX 定义
	private int save; // 保存类型

	/**
	 * Local and user layers start null, so getConfig returns the default until a setter runs.
	 */
	public ConfigItem(String name, String defaultCfg, int cycle, int save) {
		super();
		this.name = name;
		this.defalutCfg = defaultCfg;
		this.cycle = cycle;
		this.save = save;
	}

	public String getName() {
		return name;
	}

	public int getCycle() {
		return cycle;
	}

	public int getSave() {
		return save;
	}

	/**
	 * For example, user null and local "a" yields "a"; setting user back to null exposes the lower
	 * layers again.
	 */
	public String getConfig() {
		return (null != userCfg) ? userCfg : ((null != localCfg) ? localCfg
				: defalutCfg);
	}

	public void setLocalConfig(String localCfg) {
		this.localCfg = localCfg;
	}

	public void setUserConfig(String userCfg) {
		this.userCfg = userCfg;
	}

	public String getUserConfig() {
		return userCfg;
	}
	
	/**
	 * Returns the resolved value, not the name, and null when all three layers are null.
	 */
	@Override
	public String toString() {
		return getConfig();
	}
}
