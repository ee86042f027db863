/*
 * Describes one menu entry with an id, type, ordering value, optional action, description, tag and
 * nested sub-menu array. Its constructors fill different subsets of these fields, and the rest
 * keep Java defaults: null references, zero ints and true visibility. getTitle prefers an explicit
 * title and otherwise reads the string resource named by id, so entries built without a title need
 * id to be a valid string resource.
 */
package com.wellebex.winner.model;

import android.content.Context;

/**
 * tabMenu menuItem
 */
public class MenuItem2 {

    public String title;
    public int id;
    public String label;
    public int type;
    public int order;
    public int index;
    public Object tag = null;
    private boolean visible = true;

    private String description;

    private String action;

    private MenuItem2[] subMenus;

    public MenuItem2() {

    }
    /**
     * 一级菜单项构造器
     *
     * @param id     菜单标识
     * @param type   菜单类型
     * @param action 菜单Action
     * @param extra  未使用
     */
    public MenuItem2(int id, int type, String action, String extra) {
        this.id = id;
        this.type = type;
        // Order copies the id here, so entries made this way sort by id unless order is changed
        // later.
        this.order = id;
        this.action = action;
    }

    /**
     * 一级菜单项构造器
     *
     * @param id          菜单标识
     * @param type        菜单类型
     * @param action      菜单Action
     * @param subMenus    子菜单
     * @param description 描述信息
     */
    public MenuItem2(int id, int type, String action, MenuItem2[] subMenus, String description) {
        // Unlike the shorter id constructors, this one leaves order at zero.
        this.id = id;
        this.type = type;
        this.action = action;
        this.subMenus = subMenus;
        this.description = description;
    }

    public MenuItem2(int id, int type) {
        this.id = id;
        this.type = type;
        this.order = id;
    }

    public MenuItem2(int id, int type, String description) {
        this.id = id;
        this.type = type;
        this.order = id;
        this.description = description;
    }

    /**
     * 可配置型一级菜单项构造器
     *
     * @param id        菜单标识
     * @param type      菜单类型
     * @param subMenus  二级菜单
     * @param tag       未使用
     */
    public MenuItem2(int id, int type, MenuItem2[] subMenus, String tag) {
    	// Order is not set here and stays zero; tag is a parameter but the field keeps its null
    	// default.
    	this.id=id;
        this.type = type;

        this.subMenus = subMenus;
    }
    public void setVisible(boolean visible){
    	this.visible=visible;
    }
    public boolean isVisible(){
    	return this.visible;
    }
    /**
     * When title is null, the id is used as a string resource id; a title set through setTitle or
     * a title constructor overrides that lookup.
     */
    public CharSequence getTitle(Context context){
    	if(this.title!=null)
    	return this.title;
    	else{
    		return context.getResources().getString(this.id);
    	}
    }
    public void setTitle(String title){
    	this.title=title;
    }
    /**
     * Title-based entry: id and order both stay zero, so getTitle returns this title and makes no
     * resource lookup.
     */
    public MenuItem2(String title, int type, String action, MenuItem2[] subMenus, String description) {
        this.title = title;
        this.type = type;
        this.action = action;
        this.subMenus = subMenus;
        this.description = description;
    }

    public MenuItem2(int id, String title, int type, int colorResId) {
        this.title = title;
        this.type = type;
        // The color resource id is boxed into tag as an Integer, so callers read it back by
        // casting getTag.
        this.tag = colorResId;
        this.id = id;
        this.order = id;
    }

    /**
     * 获取菜单id
     */
    public int getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public MenuItem2[] getSubMenus() {
        return subMenus;
    }

    public void setSubMenus(MenuItem2[] subMenus) {
        this.subMenus = subMenus;
    }

    public String getAction() {
        return action;
    }

    public Object getTag() {
        return tag;
    }

    @Override
    public String toString() {
        return id + " menu";
    }
}
