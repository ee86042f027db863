/*
 * Builds a full-screen vertical layout with two stacked children. The content area has weight 1
 * and takes whatever height the footer leaves; the footer wraps its own content and sits at the
 * bottom. Each child gets a generated view id when the layout is constructed, and subclasses fill
 * the children through getContent and getFooter.
 */
package com.wellebex.gmubase.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.wellebex.gmubase.utils.ResUtil;

/**
 * 布局的基类，包括内容视图和Foot布局
 */
public class GMUBaseLayout extends LinearLayout {
    
    protected final LinearLayout mContent;
    protected final LinearLayout mFooter;
    /**
     * Set by setActivity for subclasses; this class never reads it, and it stays null until set.
     */
    protected Activity           mActivity;
    
    public GMUBaseLayout(Context context) {
        this(context, null);
    }
    
    protected GMUBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        
        mContent = new LinearLayout(context);
        mContent.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
        mContent.setId(ResUtil.generateId());
        
        mFooter = new LinearLayout(context);
        mFooter.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 0.0f));
        mFooter.setOrientation(LinearLayout.VERTICAL);
        mFooter.setId(ResUtil.generateId());
        
        addView(mContent);
        addView(mFooter);
    }
    
    public final LinearLayout getContent() {
        return mContent;
    }
    
    public final LinearLayout getFooter() {
        return mFooter;
    }
    
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }
    
    /**
     * 隐藏footer
     */
    public void hideFooter() {
        // With the footer GONE, the weighted content area grows to the full height.
        getFooter().setVisibility(View.GONE);
    }
}
