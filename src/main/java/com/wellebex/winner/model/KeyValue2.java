/*
 * Plain holder pairing one string key with one string value, set and read through getters and
 * setters.
 */
package com.wellebex.winner.model;

/**
 * 保存键值
 */
public class KeyValue2 {
    private String key;
    private String value;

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
}
