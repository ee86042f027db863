/*
 * Mutable holder for four string values, read and written through plain getters and setters. Each
 * value stays null until its setter is called, and nothing here checks or converts the values.
 */
package com.wellebex.winner.utils;

public class ValueHolder {
	private String first;
	private String second;
	private String third;
    private String fourth;
    
    public String getFirst() {
        return first;
    }
    
    public void setFirst(String first) {
        this.first = first;
    }
    
    public String getSecond() {
        return second;
    }
    
    public void setSecond(String second) {
        this.second = second;
    }
    
    public String getThird() {
        return third;
    }
    
    public void setThird(String third) {
        this.third = third;
    }

    public String getFourth() {
        return fourth;
    }

    public void setFourth(String fourth) {
        this.fourth = fourth;
    }
    
    
}
