/*
 * Plain mutable holder for one configuration key, its value and its group, with every field null
 * until set.
 */
package com.wellebex.winner.cache;

public class ConfigEntry {

    private String key;
    private String value;
    private String group;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
