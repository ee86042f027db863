/*
 * Holds one entrust property as a code/value pair given at construction, plus a label that stays
 * null until setLabel is called; every field has a plain getter and setter.
 */
package com.wellebex.winner.trade.model;

/**
 * 委托属性实体类
 */
public class EntrustIdentity {
    private String label = null;  // 委托标签

    private String code = null;  // 委托属性代码

    private String value = null;  // 委托属性值

    public EntrustIdentity(String code, String value) {
        this.code = code;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
