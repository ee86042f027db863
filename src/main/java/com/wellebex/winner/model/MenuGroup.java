/*
 * Holds a titled list of KeyValue items plus an expanded flag, so a caller can show or collapse a
 * group of entries.
 */
package com.wellebex.winner.model;

import java.util.ArrayList;

public class MenuGroup  {
    private ArrayList<KeyValue> items;
    private boolean expanded;
    private String title;

    /**
     * The item list starts empty rather than null, so getItems can be added to right away;
     * setItems can still replace it with null.
     */
    public MenuGroup() {
        items = new ArrayList<KeyValue>();
    }

    public ArrayList<KeyValue> getItems() {
        return items;
    }

    public void setItems(ArrayList<KeyValue> items) {
        this.items = items;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
