/*
 * Holds one named setting with up to three layers of value: a default given at construction, plus
 * local and user values set later. getConfig resolves them by precedence, user first, then local,
 * then default. The cycle and save codes are stored as given and are meant to take the constants
 * declared at the top.
 */
package com.wellebex.quotationbase.item;

public class ConfigItem {
    public static final int CYCLE_APPLICATION  = 0;
    public static final int CYCLE_FOREVER      = 1;

    public static final int SAVE_TYPE_DB       = 0;
    public static final int SAVE_TYPE_PREF     = 1;

    private String name;
    private String defalutCfg;
    private String localCfg;
    private String userCfg;

    private int cycle;
    private int save;

    public ConfigItem(String name, String defalutCfg, int cycle, int save) {
        this.name = name;
        this.defalutCfg = defalutCfg;
        this.cycle = cycle;
        this.save = save;
    }

    public String getName() {
        return this.name;
    }

    public int getCycle() {
        return this.cycle;
    }

    public int getSave() {
        return this.save;
    }

    /**
     * A layer counts as set only when non-null, e.g. user null, local "a", default "b" gives "a";
     * an empty user string still wins over the others.
     */
    public String getConfig() {
        if (null != userCfg) {
            return userCfg;
        } else if (null != localCfg) {
            return localCfg;
        } else {
            return defalutCfg;
        }
    }

    public void setLocalConfig(String config) {
        this.localCfg = config;
    }

    public void setUserConfig(String config) {
        this.userCfg = config;
    }

    public String getUserConfig() {
        return userCfg;
    }

    /**
     * Returns the resolved value, which is null when every layer, including the default, is null.
     */
    @Override
    public String toString() {
        return getConfig();
    }

}
