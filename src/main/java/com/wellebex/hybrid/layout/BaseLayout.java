/*
 * Builds a vertical page frame of three stacked children: a NavBarLayout header at the top, a
 * content LinearLayout that takes the leftover height, and a footer LinearLayout sized to its
 * children. Callers fill content and footer through the getters. They may swap the header for
 * their own view with setCustomHeader, which puts the replacement back at the top.
 */
package com.wellebex.hybrid.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 框架基础页布局，页面整体布局类似ActionBar，包含header、content、footer
 */

public class BaseLayout extends LinearLayout {

    private final NavBarLayout header;

    private final LinearLayout content;

    private final LinearLayout footer;

    private View customheader;

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);

        header = new NavBarLayout(context);

        addView(header);

        content = new LinearLayout(context);
        // MATCH_PARENT height with weight 1 leaves content with the height that remains after
        // header and footer are measured, so the footer stays at the bottom edge.
        content.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 1));

        addView(content);

        footer = new LinearLayout(context);
        footer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(footer);
    }

    public final NavBarLayout getHeader() {
        return header;
    }

    public final LinearLayout getContent() {
        return content;
    }

    public final LinearLayout getFooter() {
        return footer;
    }

    /**
     * 获取定制的页面顶部导航栏
     */
    public final View getCustomHeader() {
        return customheader;
    }

    /**
     * 设置定制的页面顶部导航栏
     */
    public final void setCustomHeader(View customheader) {
        // Removes the built-in header and any earlier custom header before inserting the new one
        // at index 0, so one header sits above content; getHeader still returns the detached
        // NavBarLayout.
        if (header != null) {
            removeView(header);
            if (this.customheader != null) {
                removeView(this.customheader);
            }
            addView(customheader, 0);
        }
        this.customheader = customheader;
    }
}
