/*
 * Holds a text and a drawable icon, both set once in the constructor.
 * TitleListListener.onRowAction receives one as its tag.
 */
package com.wellebex.winner.trade.views.listview;

import android.graphics.drawable.Drawable;

/**
 * 带icon的文本
 */
public class TextWithIcon {
    private String text;
    private Drawable icon;

    public TextWithIcon(String text, Drawable icon) {
        this.text = text;
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public Drawable getIcon() {
        return icon;
    }
}
