/*
 * Describes one menu entry. Its title is either a string resource id or literal text, and its icon
 * is either a resource id or a local file path. It also carries an optional tag, an optional
 * jump-page id and a flag for showing a "new" mark. Each constructor fills a different subset of
 * the public fields, and in every one mId equals the title id. getTitle resolves the display text,
 * preferring the literal Title over the resource lookup.
 */
package com.wellebex.quotewidget.item;

import android.content.Context;

/**
 * 通用菜单item项的实体
 */
public class CommonMenuItem {
    public int mTitle;
    public int mId;
    public int mIcon;
    public Object tag = null;
    public String mName;
    public boolean isShowNewIcon = false;
    // 本地图标路径
    public String mIconPath;
    public int haveItem;
    public String Title;// 标题显示字符序列
    private String mJumpPageId;

    public CommonMenuItem() {
    }

    /**
     * 创建菜单Item项
     * 
     * @param title 标题
     * @param icon 图标
     * @param jumpPageId 跳转页面Id
     * @param isShowNewIcon 是否显示new
     */
    public CommonMenuItem(int title, int icon, String jumpPageId, boolean isShowNewIcon) {
        mTitle = title;
        mIcon = icon;
        mId = title;
        this.mJumpPageId = jumpPageId;
        this.isShowNewIcon = isShowNewIcon;
    }

    public CommonMenuItem(int title, int icon, boolean isShowNewIcon) {
        mTitle = title;
        mIcon = icon;
        mId = title;
        this.isShowNewIcon = isShowNewIcon;
    }

    public CommonMenuItem(int id, String title, int icon, int tag, boolean isShowNewIcon) {
        Title = title;
        mIcon = icon;
        // The int tag is boxed into the Object field, so getTag returns an Integer for items built
        // this way.
        this.tag = tag;
        mTitle = id;
        this.isShowNewIcon = isShowNewIcon;
        mId = id;
    }

    // 使用本地图标路径
    public CommonMenuItem(int id, String title, String localImg, int tag, boolean isShowNewIcon) {
        Title = title;
        // With a local image path, mIcon is set to -1 instead of a resource id, and the path is
        // kept in mIconPath for getLocalImg.
        mIcon = -1;
        this.mIconPath = localImg;
        this.tag = tag;
        mTitle = id;
        this.isShowNewIcon = isShowNewIcon;
        mId = id;
    }

    public String getLocalImg() {
        return mIconPath;
    }

    public String getmJumpPageId() {
        return mJumpPageId;
    }

    /**
     * Tag getter方法
     * 
     * @return Tag
     */
    public Object getTag() {
        return tag;
    }

    @Override
    public String toString() {
        // Only the numeric title id appears, so an item with mTitle 42 prints "42 menu".
        return mTitle + " menu";
    }

    public CharSequence getTitle(Context context) {
        // Literal text wins; otherwise mTitle must be a valid string resource id, as with items
        // made by the (int, int, boolean) constructor, where Title is never set.
        return Title != null ? Title : context.getResources().getString(mTitle);
    }

    /**
     * 是否显示新标签
     * 
     * @return isShowNewIcon
     */
    public boolean isShowNewIcon() {
        return isShowNewIcon;
    }

    /**
     * 设置是否显示新标签
     * 
     * @param isShowNewIcon 是否显示新标签
     */
    public void setShowNewIcon(boolean isShowNewIcon) {
        this.isShowNewIcon = isShowNewIcon;
    }
}
